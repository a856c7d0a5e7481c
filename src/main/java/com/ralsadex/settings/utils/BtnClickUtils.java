/*
 * Holds a static last-click time and a nested DelayExecute, whose handler-posted runner invokes
 * the stored task.
 */
package com.ralsadex.settings.utils;

import android.os.Handler;

/**
 * Summary:button 点击防连击工具类
 */

public class BtnClickUtils {
    //** 最后一次点击的时间*/
    private static long sLastClickTime = 0;

    private BtnClickUtils() {
    }


    public static class DelayExecute {

        private Handler handler = new Handler();
        /**
         * task is checked when the runner runs, so it can still be replaced or cleared until then.
         */
        private Runnable runner = new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        };
        private Runnable task;

    }
}
