/*
 * Stand-in for the Facebook SDK's AppEventsLogger (not served): writes each app event to the
 * Android log while the SDK is initialised and auto logging is on; nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        if (FacebookSdk.isInitialized() && FacebookSdk.getAutoLogAppEventsEnabled()) {
            Log.i(TAG, eventName + (parameters == null ? "" : " " + parameters));
        }
    }
}
