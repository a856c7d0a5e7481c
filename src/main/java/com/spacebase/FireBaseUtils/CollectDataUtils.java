package com.spacebase.FireBaseUtils;

import android.content.Context;

import com.ralsalia.spacebase.stats.StatisticManager;

/**
 * Sends named events to the registered statistics back ends.
 */
public class CollectDataUtils {

    public static void sendEvent(String event, Context context) {
        StatisticManager.getInstance().onEvent(event);
    }
}
