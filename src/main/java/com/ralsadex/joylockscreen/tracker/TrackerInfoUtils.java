/*
 * Holds a static launch-source label and a started-by-tracker flag in memory, and also persists
 * the flag through SpUtils so refreshStartByTracker reloads it after a process restart.
 * needsTrackerSetup returns true when that stored flag is false or SystemUtils.needsLockSetup()
 * reports true.
 */
package com.ralsadex.joylockscreen.tracker;

import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;

public class TrackerInfoUtils {
    private static boolean startByTracker = false;
    private static String source = "";

    public static String getSource() {
        return source;
    }

    public static void setSource(String source) {
        TrackerInfoUtils.source = source;
    }

    public static boolean refreshStartByTracker() {
        startByTracker = SpUtils.isStartByTracker();
        return startByTracker;
    }

    public static void setStartByTracker(boolean startByTracker) {
        TrackerInfoUtils.startByTracker = startByTracker;
        SpUtils.setStartByTracker(startByTracker);
    }

    /**
     * @return 是否需要设置第三方方案锁屏
     */
    public static boolean needsTrackerSetup() {
        boolean refreshStartByTracker = refreshStartByTracker();
        if (!refreshStartByTracker || SystemUtils.needsLockSetup()) {
            return true;
        }
        return false;
    }
}
