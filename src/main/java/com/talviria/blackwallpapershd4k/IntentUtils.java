package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Helpers for what the device lets the app do and for opening links.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * True where the device has no wallpaper or does not let this app set it.
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * Opens a web address in a browser.
     *
     * @throws ActivityNotFoundException where no app takes it
     */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }

    /**
     * Opens an app link "andromo://&lt;screen&gt;[/&lt;page&gt;]": the app's screen of that class
     * name, with the page (such as "/page2.html") as its NAVIGATION_PAGE extra.
     *
     * @return False where the link names no screen of the app.
     */
    public static boolean tryOpen(Context context, Uri uri) {
        try {
            Class<?> screen = Class.forName(context.getPackageName() + "." + uri.getHost());
            if (!Activity.class.isAssignableFrom(screen)) {
                return false;
            }
            Intent intent = new Intent(context, screen);
            String page = uri.getPath();
            if (page != null && !page.equals("") && !page.equals("/")) {
                intent.putExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE", page);
            }
            context.startActivity(intent);
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException exc) {
            return false;
        }
    }

    /** The messaging intent of an sms: (view) or smsto: (compose) link. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
