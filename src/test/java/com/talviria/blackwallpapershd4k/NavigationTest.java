/*
 * Checks the navigation defined by the activity_000_classes array. Its first class must be the
 * launcher that the manifest names, and the launcher's title must be the Gallery189168 title
 * string. The launcher's options menu must list one item per class, in array order, each titled by
 * the string <SimpleName>_activity_title. Selecting the second item must start the second class.
 */
package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void launcherOpensWithItsTitleAndNavigatesToEveryEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] classes = app.getResources().getStringArray(R.array.activity_000_classes);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(classes[0], launch.getComponent().getClassName());

        Activity launcher = Robolectric.buildActivity(
                Class.forName(classes[0]).asSubclass(Activity.class), launch).setup().get();
        assertEquals(app.getString(R.string.Gallery189168_activity_title), launcher.getTitle().toString());

        RoboMenu menu = new RoboMenu(launcher);
        launcher.onCreateOptionsMenu(menu);
        // Item i is compared with class i, so the menu order must match the array order.
        assertEquals(classes.length, menu.size());
        for (int i = 0; i < classes.length; i++) {
            // Keeps the text after the last dot, so a name of the form com.x.Y becomes Y.
            String simpleName = classes[i].substring(classes[i].lastIndexOf('.') + 1);
            int titleId = app.getResources().getIdentifier(simpleName + "_activity_title", "string", app.getPackageName());
            assertEquals(app.getString(titleId), menu.getItem(i).getTitle().toString());
        }

        MenuItem second = menu.getItem(1);
        // The selected item is the second in menu order, so the started class must be classes[1].
        launcher.onOptionsItemSelected(second);
        assertEquals(classes[1], shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
