package com.ralsadex.settings;

import android.content.Context;

/**
 * Holds the application context for the settings module; the application sets it at start.
 */
public class LauncherSetting {

    private static Context context;

    public static void init(Context context) {
        LauncherSetting.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
