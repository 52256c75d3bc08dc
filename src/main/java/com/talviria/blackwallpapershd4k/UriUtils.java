package com.talviria.blackwallpapershd4k;

import android.net.Uri;

/**
 * Reads the links that the app's HTML pages follow.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** True for the app's own "andromo:" links, which IntentUtils.tryOpen opens. */
    public static boolean isAndromoUri(Uri uri) {
        return "andromo".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttpUri(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /** The link as a person reads it, with escapes decoded. */
    public static String getDisplayName(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** What follows the scheme, such as the number of a tel: link. */
    public static String getSchemeSpecificPart(Uri uri) {
        return uri.getSchemeSpecificPart();
    }

    /** A web address without its http:// or https:// prefix. */
    public static String formatForDisplay(String url) {
        return url.replaceFirst("(?i)^https?://", "");
    }
}
