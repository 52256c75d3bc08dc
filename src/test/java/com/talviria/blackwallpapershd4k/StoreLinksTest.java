/*
 * Starts one gallery activity per test and selects store entries from its navigation menu. It
 * checks the intent that results under different device and installer settings. choose finds an
 * entry by the position of its class name in activity_000_classes and selects the menu item at
 * that index, so the menu order must match the array. handle registers a fake activity for a given
 * intent, so that once activity checks are on, only intents registered this way resolve.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The store links, chosen from the navigation, open the link of the store at hand. */
@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
    private static final String DETAILS = "details?id=com.talviria.blackwallpapershd4k";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run for each test method, because JUnit creates a new instance per test,
     * so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Gallery189168.class).setup().get();

    /** Chooses the navigation entry of the class and returns what it started. */
    private Intent choose(Class<?> entry) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // indexOf returns -1 for a class missing from the array, and getItem then fails.
        int index = Arrays.asList(app.getResources().getStringArray(R.array.activity_000_classes)).indexOf(entry.getName());
        activity.onOptionsItemSelected(menu.getItem(index));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void handle(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Only an intent matching the one registered here counts as resolvable once activity
        // checks are on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void opensTheMarketLinkOrElseThePlayWebPage() {
        // With activity checks off, any intent can start, so the market scheme link is the one
        // chosen.
        assertEquals(Uri.parse("market://" + DETAILS), choose(Market298445.class).getData());

        // Once checks are on, the market link has no handler, and only the registered web details
        // link resolves, so the entry falls back to it.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/" + DETAILS;
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "com.example.browser");
        assertEquals(Uri.parse(web), choose(Market298445.class).getData());
    }

    @Test
    public void onAnAmazonDeviceOpensTheAmazonLinkOrSaysItCannot() {
        // With the manufacturer string set as shown, the same entry opens the amzn apps link for
        // this package instead.
        ShadowBuild.setManufacturer("Amazon");
        assertEquals(Uri.parse("amzn://apps/com.talviria.blackwallpapershd4k"), choose(Market298445.class).getData());

        // On that device, Market298615 starts nothing and toasts unable_to_open_market_link.
        assertNull(choose(Market298615.class));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromAnotherStoreOpensTheLinkThatStoreHandles() {
        // The installer is set to a store package, and handle registers that same package as the
        // handler for the market details link, so that link is the one opened.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + DETAILS)).setPackage("com.example.store"), "com.example.store");
        assertEquals(Uri.parse("market://" + DETAILS), choose(Market298445.class).getData());

        // With the app installed from another store, the second store entry also starts nothing.
        assertNull(choose(Market298615.class));
    }
}
