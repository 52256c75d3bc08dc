package com.talviria.blackwallpapershd4k;

/**
 * Stand-in for the ad service's interstitial states, which are not rebuilt here.
 */
public final class AdState {
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;

    private AdState() {
    }
}
