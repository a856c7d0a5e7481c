package com.ralsadex.faext;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics front: events and the collection switch go to the app's FirebaseAnalytics
 * once init has run; before that they are dropped.
 */
public class FAStats {
    private static volatile FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static void logEvent(String eventName, Bundle bundle) {
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }

    public static void setAnalyticsCollectionEnabled(boolean enabled) {
        if (analytics != null) {
            analytics.setAnalyticsCollectionEnabled(enabled);
        }
    }
}
