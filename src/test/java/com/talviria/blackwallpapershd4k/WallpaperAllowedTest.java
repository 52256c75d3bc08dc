/*
 * Checks when IntentUtils.isWallpaperDisabled reports true, driving WallpaperManager through
 * Robolectric's shadow.
 */
package com.talviria.blackwallpapershd4k;

import android.app.WallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The albums offer "Set as wallpaper" only where the device lets the app set the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAllowedTest {
    @Test
    public void wallpaperIsDisabledWhereUnsupportedOrNotAllowed() {
        // The shadow starts out with wallpaper both supported and allowed.
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(IntentUtils.isWallpaperDisabled());
        // Refusing permission alone is enough to disable it.
        shadowOf(manager).setIsSetWallpaperAllowed(false);
        assertTrue(IntentUtils.isWallpaperDisabled());
        shadowOf(manager).setIsSetWallpaperAllowed(true);
        // Allowed is restored first, so the next assertion checks missing support on its own.
        shadowOf(manager).setIsWallpaperSupported(false);
        assertTrue(IntentUtils.isWallpaperDisabled());
    }
}
