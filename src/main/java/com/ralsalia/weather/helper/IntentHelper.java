/*
 * Reports statistics carried by an incoming intent. It reads a plain event-name extra, a bundle
 * that names its own event, and the package the app was entered from. Each source is logged
 * independently when present.
 */
package com.ralsalia.weather.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsalia.spacebase.stats.StatisticManager;

public class IntentHelper {
    public static void reportIntentStatistics(Intent intent) {
        String action = intent.getAction();
        String event = intent.getStringExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT");
        if (!TextUtils.isEmpty(event)) {
            StatisticManager.getInstance().onEvent(event);
        }

        Bundle bundle = intent.getBundleExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE");
        if (null != bundle && bundle.containsKey("key_event_name")) {
            String eventInternal = bundle.getString("key_event_name");
            // The name is removed so it is not sent as one of the bundle's parameters.
            bundle.remove("key_event_name");
            if (bundle.containsKey("key_event_name_net")) {
                String eventNet = bundle.getString("key_event_name_net");
                // The net event is logged first, and key_event_name_net stays in the bundle for
                // both log calls.
                StatisticManager.getInstance().logEvent(eventNet, bundle);
            }
            StatisticManager.getInstance().logEvent(eventInternal, bundle);
        }

        String fromPackage = intent.getStringExtra("enter_app");
        if (!TextUtils.isEmpty(fromPackage)) {
            Bundle params = new Bundle();
            // The source package is sent as the FROM parameter of an "enter_app" event.
            params.putString("FROM", fromPackage);
            StatisticManager.getInstance().logEvent("enter_app", params);
        }
    }
}
