package com.talviria.blackwallpapershd4k;

/**
 * Stand-in for the ad service's constants, which are not rebuilt here: the placement a content
 * ad is asked for.
 */
public final class AdConstants {
    private AdConstants() {
    }

    public enum AdPlacement {
        DEFAULT
    }
}
