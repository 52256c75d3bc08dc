package com.talviria.blackwallpapershd4k;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the content, sets the title and offers the app's
 * navigation, one options menu entry per class in getActivityClasses(): a screen, or a class
 * whose runIntent(Context) opens a link.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Menu group of the navigation entries; an entry's id is its index in getActivityClasses(). */
    static final int NAVIGATION_GROUP = 1000;

    /**
     * Answers whether an ad type is enabled for an activity.
     */
    public static class ActivityHelper {
        /**
         * @return False for the ad type "none", true for any other.
         */
        boolean isEnabled(Activity activity, String adType) {
            return !"none".equals(adType);
        }
    }

    /** @return The fully qualified class names of the app's navigation entries. */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isHomeActivity();

    protected abstract boolean shouldShowAds();

    /** Sets the content view of the screen. */
    protected abstract void setContentLayout();

    /** Loads the screen's ads; called from onCreate when shouldShowAds() holds. */
    public void loadAds() {
    }

    protected void setActivityTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        if (shouldShowAds()) {
            loadAds();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getActivityClasses();
        for (int i = 0; i < classNames.length; i++) {
            String simpleName = classNames[i].substring(classNames[i].lastIndexOf('.') + 1);
            int titleId = getResources().getIdentifier(simpleName + "_activity_title", "string", getPackageName());
            menu.add(NAVIGATION_GROUP, i, Menu.NONE, titleId != 0 ? getString(titleId) : simpleName);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == NAVIGATION_GROUP) {
            try {
                Class<?> target = Class.forName(getActivityClasses()[item.getItemId()]);
                if (Activity.class.isAssignableFrom(target)) {
                    ActivityLauncher.launch(this, new Intent(this, target));
                } else {
                    // an entry that is no activity, such as a store link, runs its intent itself
                    target.getMethod("runIntent", Context.class).invoke(target.newInstance(), this);
                }
            } catch (ReflectiveOperationException exc) {
                // an entry without its class opens nothing
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
