/*
 * Each onEvent checks the switch at call time and, only when it is open, reports to
 * StatisticManager: the plain form with onEvent, the others with logEvent and a Bundle holding the
 * value under "value". Replacing the switch with setStatisticsSwitch affects every later call.
 */
package com.ralsadex.lockscreen.statistics;

import android.content.Context;
import android.os.Bundle;

import com.ralsalia.spacebase.stats.StatisticManager;

/**
 * Lock screen statistics, handed on to the app's StatisticManager while the switch allows it.
 * The switch defaults to DefaultStatisticsSwitch, which sends nothing.
 */
public class StatisticsWrapper {
    private static final StatisticsWrapper instance = new StatisticsWrapper();
    private IStatiticsSwitch statisticsSwitch = new DefaultStatisticsSwitch();

    public static StatisticsWrapper getInstance() {
        return instance;
    }

    /**
     * Must not be given null, since every onEvent calls isOpenStatistics on it.
     */
    public void setStatisticsSwitch(IStatiticsSwitch statisticsSwitch) {
        this.statisticsSwitch = statisticsSwitch;
    }

    public void onEvent(Context context, String event) {
        if (statisticsSwitch.isOpenStatistics()) {
            StatisticManager.getInstance().onEvent(event);
        }
    }

    public void onEvent(Context context, String event, String value) {
        if (statisticsSwitch.isOpenStatistics()) {
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            StatisticManager.getInstance().logEvent(event, bundle);
        }
    }

    /**
     * Same as the value form, plus count under the "count" key, e.g. value "a" and count 3 give a
     * bundle of value=a and count=3.
     */
    public void onEvent(Context context, String event, String value, int count) {
        if (statisticsSwitch.isOpenStatistics()) {
            Bundle bundle = new Bundle();
            bundle.putString("value", value);
            bundle.putInt("count", count);
            StatisticManager.getInstance().logEvent(event, bundle);
        }
    }
}
