/*
 * Passes events to StatisticsSdk, which is initialized with the application context rather than
 * the caller's context. Plain events are tracked with a null parameter map, map events pass their
 * map unchanged, and Bundle events are dropped.
 */
package com.ralsalia.spacebase.stats;

import android.content.Context;
import android.os.Bundle;

import com.calsario.sdk.StatisticsSdk;

import java.util.HashMap;

/**
 * MiBC 统计
 */
public class MibcStatistics implements IStatistics {
    public static MibcStatistics getInstance() {
        return MibcStatisWrapperHolder.instance;
    }

    public static class MibcStatisWrapperHolder {
        static MibcStatistics instance = new MibcStatistics();
    }

    @Override
    public void init(Context context) {
        StatisticsSdk.init(context.getApplicationContext());
    }

    @Override
    public void onEvent(String eventName) {
        StatisticsSdk.trackEvent(eventName, null);
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> value) {
        StatisticsSdk.trackEvent(eventName, value);
    }

    /**
     * Tracks the event exactly as onEvent does, with a null parameter map.
     */
    public void onEventTemp(String eventName) {
        StatisticsSdk.trackEvent(eventName, null);
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        // MiBC 不处理
    }

    @Override
    public void setEnabled(boolean enabled) {
        StatisticsSdk.setEnabled(enabled);

    }
}
