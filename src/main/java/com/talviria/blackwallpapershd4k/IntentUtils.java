package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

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

    /** True on an Amazon device. */
    public static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True where a store other than Google Play and Amazon's installed the app. */
    public static boolean isAlternateStore() {
        String installer = installer(AndromoApplication.getInstance());
        return installer != null && !installer.equals(PLAY_STORE) && !installer.equals(AMAZON_STORE);
    }

    /**
     * Views the uri; where no app takes it, the fallback uri; where none takes that either, says
     * that the link can't be opened.
     */
    public static void openUri(Context context, String uri, String fallbackUri) {
        try {
            view(context, uri);
        } catch (ActivityNotFoundException exc) {
            try {
                view(context, fallbackUri);
            } catch (ActivityNotFoundException fallbackExc) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @return The market: link of the sublink where the store that installed the app handles it,
     * else "".
     */
    public static String findStoreLink(Context context, String sublink) {
        String installer = installer(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + sublink));
        intent.setPackage(installer);
        if (installer == null || context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return "";
        }
        return "market://" + sublink;
    }

    /** @return The package id of a "details?id=" sublink, else "". */
    public static String toAmazonId(String sublink) {
        if (!sublink.startsWith("details?id=")) {
            return "";
        }
        String id = sublink.substring("details?id=".length());
        int end = id.indexOf('&');
        return end < 0 ? id : id.substring(0, end);
    }

    private static final String PLAY_STORE = "com.android.vending";
    private static final String AMAZON_STORE = "com.amazon.venezia";

    private static String installer(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    private static void view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
