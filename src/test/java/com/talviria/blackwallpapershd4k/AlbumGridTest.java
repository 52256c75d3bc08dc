/*
 * Runs once per album in ALBUMS and checks the grid of thumbnails and the tap that opens a photo.
 * startAlbum is the shared first step for both tests. It holds every AsyncTask in a list instead
 * of running it, builds the Gallery activity, runs the held tasks by hand and idles the main
 * looper, so view lookups only come after it. Expected colours come from assetColour, which
 * decodes the same asset file and samples its centre pixel, so the check does not depend on how
 * the thumbnail was scaled. Class, array and asset folder names are all built from the album
 * string.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each album shows one thumbnail per photo_index_files entry, decoded from its assets folder, and a
 * tap opens the photo in the album's content screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumGridTest {
    /**
     * Each entry becomes one parameterized run, and the string is appended to "Gallery" to find
     * the activity class, the resource arrays and the asset folder. An entry without all of these
     * makes Class.forName or the resource lookups fail.
     */
    static final String[] ALBUMS = {"189168", "189169", "189170", "189211", "189216", "189224",
            "189229", "189230", "189234", "189235", "189236", "189241", "189242", "189243", "189244",
            "189245", "189246", "189248", "189249"};

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> albums() {
        List<Object[]> list = new ArrayList<>();
        for (String album : ALBUMS) {
            // Each Object[] holds the single constructor argument for one run.
            list.add(new Object[]{album});
        }
        return list;
    }

    private final String album;

    public AlbumGridTest(String album) {
        this.album = album;
    }

    /** Starts the album and lets its thumbnail tasks run. */
    private Activity startAlbum() throws Exception {
        // Collects the runnables that AsyncTasks hand to their executor, so the test decides when
        // thumbnail loading happens.
        List<Runnable> background = new ArrayList<>();
        // Installed before the activity is built, so tasks started during setup land in the list
        // rather than running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.talviria.blackwallpapershd4k.Gallery" + album).asSubclass(Activity.class))
                .setup().get();
        // Iterates over a copy because running a task may add more runnables to the list; any
        // added that way are not run here.
        for (Runnable task : new ArrayList<>(background)) {
            task.run();
        }
        // Idling the main looper delivers the results the tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsEachThumbnailDecoded() throws Exception {
        Activity activity = startAlbum();

        // getIdentifier returns 0 when no such array exists, and getStringArray then throws.
        int arrayId = activity.getResources().getIdentifier("Gallery" + album + "_photo_index_files", "array", activity.getPackageName());
        String[] files = activity.getResources().getStringArray(arrayId);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // getChildCount counts only attached item views, so this also requires every entry to be
        // laid out at once.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNull(thumbnail.getTag());
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // The message carries the file list and index so a failure names the entry. For album
            // 189168, files[i] is read from Gallery189168/gallery_906458_548182_189168/ followed
            // by the file name.
            assertEquals(Arrays.toString(files) + "[" + i + "]",
                    assetColour(activity, "Gallery" + album + "/gallery_906458_548182_" + album + "/" + files[i]),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    @Test
    public void tappingTheSecondThumbnailOpensItsPhoto() throws Exception {
        Activity activity = startAlbum();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Child 1 is the second entry; the shadow records the started intent instead of launching
        // it.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talviria.blackwallpapershd4k.Gallery" + album + "_Content", started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than match index 1.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The content activity is built from the intent the album started, so it receives the same
        // extras.
        Activity photo = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        assertEquals(activity.getTitle(), photo.getTitle());
        // The content screen is checked against the _photo_files array, not the _photo_index_files
        // array the grid uses. Entry 1 there must be the full photo for the second thumbnail.
        int arrayId = activity.getResources().getIdentifier("Gallery" + album + "_photo_files", "array", activity.getPackageName());
        String second = activity.getResources().getStringArray(arrayId)[1];
        Bitmap shown = ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(assetColour(activity, "Gallery" + album + "/gallery_906458_548182_" + album + "/" + second),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Decodes the asset at full size and returns its centre pixel. Integer division picks the
     * centre, so a 96x64 image is sampled at (48, 32).
     */
    static int assetColour(Activity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }
}
