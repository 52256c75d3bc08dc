package com.talviria.blackwallpapershd4k;

import android.net.Uri;

/**
 * Gives the Uri to launch for a link of an HTML page.
 */
public final class IntentBuilder {
    private IntentBuilder() {
    }

    /** The tel: Uri of a phone number. */
    public static Uri build(String number, int requestId) {
        return Uri.fromParts("tel", number, null);
    }

    public static Uri build(Uri uri, int requestId) {
        return uri;
    }

    /** The Uri that a browser opens for the link. */
    public static Uri build(Uri uri) {
        return uri;
    }
}
