/*
 * Fans every call out to a list of registered backends, in the order they were added, so callers
 * log through one object. Backends must be added with addStatistics before init, because init only
 * reaches those already in the list. When debugEnabled is true, each event is also written to the
 * info log, labeled as an ad event if its name contains "ad_" or "ads" and as a feature event
 * otherwise.
 */
package com.ralsalia.spacebase.stats;

import android.content.Context;
import android.os.Bundle;

import com.ralsalia.spacebase.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticManager implements IStatistics {

    /**
     * Registered backends in dispatch order; adding the same backend twice makes it receive each
     * call twice.
     */
    private ArrayList<IStatistics> statistics = new ArrayList<>();
    private boolean debugEnabled = false;

    public static StatisticManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static StatisticManager instance = new StatisticManager();
    }

    public void addStatistics(IStatistics... statistics) {
        for (IStatistics statistic : statistics) {
            this.statistics.add(statistic);
        }
    }

    @Override
    public void init(Context context) {
        for (IStatistics statistic : this.statistics) {
            statistic.init(context);
        }
    }

    @Override
    public void onEvent(String eventName) {
        if (debugEnabled) {
            // Matching is plain substring search, so "read_data" counts as an ad event because it
            // contains "ad_".
            if (eventName.contains("ad_") || eventName.contains("ads")) {
                LogUtils.logInfo("weather_statics", "广告事件 event = %s ", eventName);
            } else {
                LogUtils.logInfo("weather_statics", "功能事件 event = %s ", eventName);
            }
        }
        for (IStatistics statistic : statistics) {
            statistic.onEvent(eventName);
        }
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> value) {
        // Unlike the other two logging methods, this one dispatches to the backends before writing
        // the debug log.
        for (IStatistics statistic : statistics) {
            statistic.logEvent(eventName, value);
        }

        if (debugEnabled) {
            if (eventName.contains("ad_") || eventName.contains("ads")) {
                LogUtils.logInfo("weather_statics", "统计事件 event = %s , value = %s", eventName, value.toString());
            } else {
                LogUtils.logInfo("weather_statics", "功能事件 event = %s , value = %s", eventName, value.toString());
            }
        }
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        if (debugEnabled) {
            if (eventName.contains("ad_") || eventName.contains("ads")) {
                LogUtils.logInfo("weather_statics", "广告事件 event = %s , bundle = %s", eventName, bundle.toString());
            } else {
                LogUtils.logInfo("weather_statics", "功能事件 event = %s , bundle = %s", eventName, bundle.toString());
            }
        }
        for (IStatistics statistic : statistics) {
            statistic.logEvent(eventName, bundle);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (IStatistics statistic : statistics) {
            statistic.setEnabled(enabled);
        }
    }


}
