package com.ralsadex.joylockscreen;

import android.content.Context;

import com.ralsalia.weather.WeatherApplication;

/**
 * Holds the application context for the lock screen module. The module runs inside the weather
 * app, so until init is called the weather app's context is used.
 */
public final class LockApplication {
    private static Context appContext;

    private LockApplication() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            appContext = WeatherApplication.getAppContext();
        }
        return appContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }
}
