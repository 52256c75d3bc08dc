package com.talviria.blackwallpapershd4k;

import android.app.WallpaperManager;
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
}
