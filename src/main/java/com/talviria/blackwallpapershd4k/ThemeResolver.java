package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Finds the theme that an activity runs with.
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme resource of the activity, from the manifest; 0 when it has none. */
    public static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException exc) {
            return 0;
        }
    }
}
