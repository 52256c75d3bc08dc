package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's content ad loader, which is not rebuilt here: it loads nothing and
 * leaves the ad layout empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdConstants.AdPlacement.DEFAULT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConstants.AdPlacement placement) {
    }
}
