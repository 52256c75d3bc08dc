/*
 * Opens the first photo of one album's content screen and checks the size of the decoded bitmap
 * against the static fields of TextureLimits. Limits of 0 mean none have been recorded, and the
 * photo then decodes at its own size. The @After reset keeps limits set in one test from reaching
 * the other, whatever order the tests run in.
 */
package com.talviria.blackwallpapershd4k;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The photo screen decodes no larger than the recorded texture limits (the photos are 96x64). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {
    @After
    public void forgetLimits() {
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }

    private Bitmap shownPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery189170_Content.class)
                .putExtra("index_position", 0);
        // Assigning the result to PhotoContentActivity requires Gallery189170_Content to be one of
        // its subtypes.
        PhotoContentActivity screen = Robolectric.buildActivity(Gallery189170_Content.class, intent).setup().get();
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void decodesAtItsOwnSizeBeforeTheLimitsAreRecorded() {
        Bitmap photo = shownPhoto();
        assertEquals(96, photo.getWidth());
        assertEquals(64, photo.getHeight());
    }

    @Test
    public void decodesWithinRecordedLimits() {
        TextureLimits.maxWidth = 4096;
        // Only the height limit binds here. 64 exceeds 40, and halving both sides turns 96x64 into
        // 48x32, which fits within 4096 by 40.
        TextureLimits.maxHeight = 40;
        Bitmap photo = shownPhoto();
        assertEquals(48, photo.getWidth());
        assertEquals(32, photo.getHeight());
    }
}
