/*
 * Starts an activity from a given intent through one static call; the class itself can't be
 * instantiated.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
