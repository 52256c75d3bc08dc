package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager could not load in tests. An empty
 * class on the test class path lets it load; nothing uses it.
 */
public class WallpaperDescription {
}
