package com.talviria.blackwallpapershd4k;

/**
 * The audio playback states that playback state broadcasts carry by name.
 */
public class AudioService {
    public enum PlaybackState {
        Paused
    }
}
