/*
 * Robolectric tests for how thumbnails reach their image views and how the grid spaces its cells.
 * AsyncTask work is routed into a local queue instead of running at once, so each test decides
 * when background loads finish and when their results are posted back. The first two tests depend
 * on that queue; the spacing test only computes offsets.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailRulesTest {
    private static final String PATH = "Gallery189249/gallery_906458_548182_189249/b.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tasks the overridden AsyncTask executor has received but not yet run, in the order they were
     * submitted.
     */
    private final List<Runnable> background = new ArrayList<>();

    private ImageView taggedView() {
        ImageView view = new ImageView(app);
        view.setTag(PATH);
        return view;
    }

    /**
     * Runs a copy of the queue so a task that submits more work doesn't disturb the loop, then
     * idles the main looper so results posted back to the main thread are delivered.
     */
    private void runBackground() {
        for (Runnable task : new ArrayList<>(background)) {
            task.run();
        }
        background.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedPathComesFromTheCacheWithoutItsTask() {
        // Load work is held in the queue until runBackground is called.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ImageLoader loader = ImageLoader.getInstance(app);
        ImageView view = taggedView();
        BitmapDrawable first = loader.load(PATH, new ImageLoadTask(view, PATH));
        // A path that isn't cached yet yields null here; its bitmap only appears on the view once
        // the queued task runs.
        if (first == null) {
            runBackground();
            first = (BitmapDrawable) view.getDrawable();
        }
        assertNotNull(first);

        ImageLoadTask unused = new ImageLoadTask(taggedView(), PATH);
        // A second load of the same path must return the identical cached drawable and never start
        // the new task.
        assertSame(first, loader.load(PATH, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }

    @Test
    public void resultLandsOnlyOnAViewStillTaggedWithItsPath() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ImageView waiting = taggedView();
        ImageView reused = taggedView();
        new ImageLoadTask(waiting, PATH).execute();
        new ImageLoadTask(reused, PATH).execute();
        // Retagging before the tasks run mimics a recycled view that now shows another photo.
        reused.setTag("another/photo.jpg");
        runBackground();

        assertNotNull(waiting.getDrawable());
        // The view that kept its path is expected to have its tag cleared once the image is set.
        assertNull(waiting.getTag());
        assertNull(reused.getDrawable());
        assertEquals("another/photo.jpg", reused.getTag());
    }

    @Test
    public void gridSpacingPutsHalfTheSpacingOnEachSideOfACell() {
        float density = app.getResources().getDisplayMetrics().density;
        RecyclerView parent = new RecyclerView(app);
        Rect offsets = new Rect();
        new GridSpacingDecoration(app, 4.0f).getItemOffsets(offsets, new View(app), parent, new RecyclerView.State());
        // The 4 dp spacing becomes pixels and is split between neighbours: at density 1.0 each
        // side gets 2 px, at 1.5 each side gets 3 px.
        int half = Math.round(4.0f * density / 2);
        assertEquals(new Rect(half, half, half, half), offsets);
    }
}
