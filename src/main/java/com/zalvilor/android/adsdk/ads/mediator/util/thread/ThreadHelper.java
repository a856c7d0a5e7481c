package com.zalvilor.android.adsdk.ads.mediator.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs SDK work on the UI thread.
 */
public class ThreadHelper {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sUiHandler.post(runnable);
        }
    }
}
