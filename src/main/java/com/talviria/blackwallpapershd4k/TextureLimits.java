package com.talviria.blackwallpapershd4k;

/**
 * The largest bitmap a hardware canvas can draw, as MaxTextureSizeLinearLayout records it; 0 until
 * it has been recorded.
 */
public final class TextureLimits {
    public static int maxWidth;
    public static int maxHeight;

    private TextureLimits() {
    }
}
