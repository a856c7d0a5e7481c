/*
 * Holds one shared list of listeners and passes each report to all of them, in the order they were
 * added. An optional debug log is written first.
 */
package com.ralsadex.ad.remoteconfig.statistic;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the ad config's reports to every registered IStatistic.
 */
public class StatisticApi {
    public static boolean debug = false;

    private static final StatisticApi instance = new StatisticApi();

    /**
     * A copy-on-write list lets report walk a snapshot while listeners are added from another
     * thread. The same listener added twice receives every event twice.
     */
    private final List<IStatistic> statistics = new CopyOnWriteArrayList<>();

    public static StatisticApi getInstance() {
        return instance;
    }

    public void addStatistic(IStatistic statistic) {
        statistics.add(statistic);
    }

    public void report(String eventName, HashMap<String, String> params) {
        if (debug) {
            Log.i("ad_config", "report " + eventName + " " + params);
        }
        // Listeners are called on the reporting thread. One that throws stops the delivery to the
        // listeners after it.
        for (IStatistic statistic : statistics) {
            statistic.onEvent(eventName, params);
        }
    }
}
