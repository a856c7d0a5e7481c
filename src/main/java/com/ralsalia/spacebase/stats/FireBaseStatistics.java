/*
 * Forwards events to FAStats, tagging both map events and plain events with a content_type of
 * "count". A parameter map is not sent key by key: it is serialized with Gson into one JSON string
 * under "content", so {"a":"1"} arrives as content = {"a":"1"}. Bundle events pass through
 * unchanged, and setEnabled only toggles collection in FAStats, with no flag kept in this class.
 */
package com.ralsalia.spacebase.stats;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralsadex.faext.FAStats;

import java.util.HashMap;

public class FireBaseStatistics implements IStatistics {

    public static FireBaseStatistics getInstance() {
        return FireBaseStatistics.FireBaseStatisticsHolder.instance;
    }

    @Override
    public void init(Context context) {
        FAStats.init(context);
    }

    private static class FireBaseStatisticsHolder {
        static FireBaseStatistics instance = new FireBaseStatistics();
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> value) {
        String info = new Gson().toJson(value);
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "count");
        bundle.putString("content", info);
        FAStats.logEvent(eventName, bundle);
    }

    @Override
    public void onEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "count");
        FAStats.logEvent(eventName, bundle);

    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        FAStats.logEvent(eventName, bundle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        FAStats.setAnalyticsCollectionEnabled(enabled);
    }
}
