/*
 * Keeps the application Context in a static field for config code; getAppContext returns null
 * until setAppContext has run.
 */
package com.ralsalia.cloudconfig;

import android.content.Context;

public class ConfigApp {
    /**
     * volatile makes a value set on one thread visible to readers on other threads.
     */
    private volatile static Context appContext = null;
    private static final ConfigApp instance = new ConfigApp();

    public static Context getAppContext() {
        return appContext;
    }

    public static ConfigApp getInstance() {
        return instance;
    }

    private ConfigApp() {
    }

    public void setAppContext(Context context) {
        ConfigApp.appContext = context;
    }
}
