package com.ralsadex.joylockscreen.utils;

import com.ralsalia.spacebase.stats.StatisticManager;

/**
 * Lock screen events for the app's statistics.
 */
public final class LockScreenFAStatsUtil {
    private LockScreenFAStatsUtil() {
    }

    public static void logEvent(String eventName) {
        StatisticManager.getInstance().onEvent(eventName);
    }
}
