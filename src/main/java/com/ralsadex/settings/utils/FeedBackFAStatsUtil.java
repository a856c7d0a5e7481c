/*
 * Records a named statistics event: it logs the name under a fixed tag, then forwards it to the
 * StatisticManager singleton.
 */
package com.ralsadex.settings.utils;

import android.os.Bundle;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;

/**
 * 统计事件上报
 */
public class FeedBackFAStatsUtil {

    /**
     * The private constructor blocks outside creation; the only instance is built lazily inside
     * SingletonHolder.
     */
    private FeedBackFAStatsUtil() {

    }

    private static class SingletonHolder {
        private static FeedBackFAStatsUtil sInstance = new FeedBackFAStatsUtil();
    }

    public static void recordEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "count");
        LogUtils.logInfo("CollectDataUtils", event);
        StatisticManager.getInstance().onEvent(event);
    }
}
