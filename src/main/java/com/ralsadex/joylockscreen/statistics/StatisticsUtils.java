/*
 * Reports each unlock as an "unlock" event through StatisticsWrapper; the class holds no state and
 * cannot be instantiated.
 */
package com.ralsadex.joylockscreen.statistics;

import android.content.Context;

import com.ralsadex.lockscreen.statistics.StatisticsWrapper;

public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    public static void reportUnlock(Context context) {
        StatisticsWrapper.getInstance().onEvent(context, "unlock");
    }
}
