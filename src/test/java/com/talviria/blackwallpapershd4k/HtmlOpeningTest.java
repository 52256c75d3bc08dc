/*
 * Starts each of four HTML activities in three ways: plain, with a NAVIGATION_PAGE intent extra,
 * and from a saved Bundle. It checks which URL each one loads into webView1. start builds the
 * activity by reflection from the screen string and runs setup with or without the saved state, so
 * every case goes through the same lifecycle. The second test reports a lost renderer through the
 * client's onRenderProcessGone and then sends Back.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each HTML screen opens its start page, the page of the NAVIGATION_PAGE extra, or its saved state,
 * and Back still works once its page renderer has gone.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HtmlOpeningTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "Html{0}")
    public static Collection<Object[]> screens() {
        // Screen 124698 is also the target that the andromo link in HtmlLinksTest opens.
        return Arrays.asList(new Object[]{"124211"}, new Object[]{"124698"}, new Object[]{"136623"}, new Object[]{"145472"});
    }

    private final String screen;

    public HtmlOpeningTest(String screen) {
        this.screen = screen;
    }

    private ActivityController<? extends Activity> start(Intent intent, Bundle saved) throws Exception {
        Class<? extends Activity> type = Class.forName("com.talviria.blackwallpapershd4k.Html" + screen).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // A null saved value gives a fresh start; otherwise setup hands the Bundle to the restore
        // steps of the lifecycle.
        return saved == null ? controller.setup() : controller.setup(saved);
    }

    private static WebView webView(ActivityController<? extends Activity> controller) {
        return controller.get().findViewById(R.id.webView1);
    }

    @Test
    public void opensItsStartPageTheRequestedPageOrItsSavedState() throws Exception {
        ActivityController<? extends Activity> plain = start(null, null);
        String startPage = "file:///android_asset/Html" + screen + "/index.html";
        // The title must come from the string resource Html<screen>_activity_title.
        int titleId = plain.get().getResources().getIdentifier("Html" + screen + "_activity_title", "string", plain.get().getPackageName());
        assertEquals(plain.get().getString(titleId), plain.get().getTitle().toString());
        assertEquals(startPage, shadowOf(webView(plain)).getLastLoadedUrl());
        // Opening and closing the asset fails the test if the start page is missing, even though
        // the WebView shadow does not read it.
        RuntimeEnvironment.getApplication().getAssets().open("Html" + screen + "/index.html").close();

        // The extra holds a path with a leading slash, and the screen resolves it inside its own
        // asset folder, so "/page2.html" loads page2.html next to index.html.
        Intent toPage = new Intent().putExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE", "/page2.html");
        assertEquals("file:///android_asset/Html" + screen + "/page2.html", shadowOf(webView(start(toPage, null))).getLastLoadedUrl());

        Bundle saved = new Bundle();
        // Pushing page2 into the shadow history makes it the current page, so the saved state
        // holds page2 rather than index.html.
        shadowOf(webView(plain)).pushEntryToHistory("file:///android_asset/Html" + screen + "/page2.html");
        plain.saveInstanceState(saved);
        ActivityController<? extends Activity> restored = start(null, saved);
        assertEquals("file:///android_asset/Html" + screen + "/page2.html", shadowOf(webView(restored)).getLastLoadedUrl());
        // Checking both the last load and getUrl means the restored activity must actually load
        // page2, not only record it.
        assertEquals("file:///android_asset/Html" + screen + "/page2.html", webView(restored).getUrl());
    }

    @Test
    public void backAfterTheRendererIsGoneIsLeftToTheActivity() throws Exception {
        ActivityController<? extends Activity> controller = start(null, null);
        WebView view = webView(controller);
        // canGoBack is true, so the zero goBack count below shows that Back was kept away from the
        // WebView whose renderer died.
        shadowOf(view).setCanGoBack(true);
        // Returning true reports the loss as handled; the null detail argument is accepted.
        assertTrue(shadowOf(view).getWebViewClient().onRenderProcessGone(view, null));
        // onKeyDown still reports Back as handled, even though the WebView is bypassed.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, shadowOf(view).getGoBackInvocations());
    }
}
