package com.talviria.blackwallpapershd4k;

import android.app.Application;

/**
 * The application; keeps its instance for code that has no context at hand.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
