package com.talviria.blackwallpapershd4k;

/**
 * Stand-in for the ad service's manager, which is not rebuilt here: a refresh loads nothing.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void refresh() {
    }
}
