/*
 * Drives the WebViewClient of two HTML activities directly, calling its callbacks as a WebView
 * would. It then checks which intents, toasts, dialogs and page loads result. start runs before
 * each test and fills activity, webView and client, which every test then shares. follow is the
 * common step for links: it asserts that the client consumed the URL, idles the main looper so
 * posted work runs, and returns the next started intent or null. Tests for a missing app turn on
 * checkActivities, so startActivity throws for any intent that no registered activity resolves.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links, errors, refresh and back on two of the HTML screens, which share these rules. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HtmlLinksTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "Html{0}")
    public static Collection<Object[]> screens() {
        // Each string is appended to "Html" to load the activity class for that run.
        return Arrays.asList(new Object[]{"124211"}, new Object[]{"145472"});
    }

    private final String screen;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private WebView webView;
    private WebViewClient client;

    public HtmlLinksTest(String screen) {
        this.screen = screen;
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(
                Class.forName("com.talviria.blackwallpapershd4k.Html" + screen).asSubclass(Activity.class)).setup().get();
        // Runs work posted during setup before the view and client are read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webView1);
        // The client is read back from the shadow, so the tests call the same instance the
        // activity installed.
        client = shadowOf(webView).getWebViewClient();
    }

    private Intent follow(String url) {
        // The URL doubles as the assertion message, so a failing case names its link.
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which the no-app and unknown-screen cases rely
        // on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOfOtherAppsStartTheirIntent() {
        // A tel: link becomes ACTION_DIAL carrying the same URI.
        Intent dial = follow("tel:5550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550100"), dial.getData());
        // Each of these schemes goes out as ACTION_VIEW with its URI unchanged.
        for (String link : new String[]{"mailto:info@example.com", "geo:60.17,24.94",
                "market://details?id=com.example", "vnd.youtube:abc"}) {
            Intent view = follow(link);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(link), view.getData());
        }
        // smsto: is checked only by its action, ACTION_SENDTO.
        assertEquals(Intent.ACTION_SENDTO, follow("smsto:5550100").getAction());
    }

    @Test
    public void linksWithNoAppToastTheirMessage() {
        // From here, starting an unresolvable intent throws, and the client is expected to catch
        // that and show a toast instead.
        shadowOf(app).checkActivities(true);
        // Each pair is a link and the toast it must produce. The vnd.youtube link shares the
        // message used for URLs in general.
        String[][] cases = {{"tel:5550100", app.getString(R.string.dialer_not_available)},
                {"mailto:info@example.com", app.getString(R.string.no_email_clients_configured)},
                {"geo:60.17,24.94", app.getString(R.string.no_app_found_to_open_map_location)},
                {"market://details?id=com.example", app.getString(R.string.no_app_found_to_open_market_link)},
                {"vnd.youtube:abc", app.getString(R.string.no_app_found_to_open_url)}};
        for (String[] link : cases) {
            // A null return means no intent reached the activity shadow.
            assertNull(follow(link[0]));
            assertEquals(link[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appLinksOpenTheNamedScreenAtItsPage() {
        // An andromo link names a screen by its host and a page by its path. Here host Html124698
        // opens that activity, and "/page2.html" goes into the NAVIGATION_PAGE extra with its
        // leading slash kept.
        Intent opened = follow("andromo://Html124698/page2.html");
        assertEquals(Html124698.class.getName(), opened.getComponent().getClassName());
        assertEquals("/page2.html", opened.getStringExtra("com.talviria.blackwallpapershd4k.NAVIGATION_PAGE"));

        // An unknown screen name starts nothing and shows failed_to_open_url with the whole link
        // filled in.
        assertNull(follow("andromo://NoSuchScreen"));
        assertEquals(app.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksStayInTheViewAndEmptyOnesAreConsumed() {
        // Returning false lets the WebView load web and asset pages itself. An empty URL returns
        // true, so nothing loads, and none of the three starts an activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/Html" + screen + "/page2.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadOfTheCurrentPageOffersRetry() {
        String page = "file:///android_asset/Html" + screen + "/page2.html";
        // Once a page has started, an error reported for a different URL, such as an image on it,
        // must not show a dialog.
        client.onPageStarted(webView, page, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://other.example.com/img.png");
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the page itself replaces the view's content with about:blank and shows the
        // offline dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button retries: after idling, the page that failed is loaded again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheCurrentPageAndShowsProgressWhileLoading() {
        // getOptionsMenu returns the menu the activity built, so the refresh item checked here is
        // the real one.
        Menu menu = shadowOf(activity).getOptionsMenu();
        String page = "file:///android_asset/Html" + screen + "/page2.html";
        // While a page loads, the refresh item carries an action view as its progress indicator,
        // and it loses that view when onPageFinished arrives.
        client.onPageStarted(webView, page, null);
        assertNotNull(menu.findItem(R.id.refresh).getActionView());
        client.onPageFinished(webView, page);
        assertNull(menu.findItem(R.id.refresh).getActionView());
        // A bare RoboMenuItem with only the refresh id is enough, so selection is decided by item
        // id. The reload must use the page that was last started.
        MenuItem refresh = new RoboMenuItem(R.id.refresh);
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        // With page history available, Back is consumed and goes back one page, and the activity
        // stays open.
        shadowOf(webView).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
