package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Chooses the route by which a photo becomes the wallpaper.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * True when some app takes a photo through ACTION_ATTACH_DATA, so the "set as" chooser is
     * offered even where the wallpaper could be written directly.
     */
    public static boolean useChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
        attach.setDataAndType(Uri.parse("content://media/external/images/media"), "image/*");
        return hasActivity(attach);
    }

    /**
     * True when the device has a wallpaper picker to go to where no app takes ACTION_ATTACH_DATA.
     */
    public static boolean hasFallback() {
        return hasActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the device's wallpaper picker.
     */
    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivity(Intent intent) {
        PackageManager packageManager = AndromoApplication.getInstance().getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
