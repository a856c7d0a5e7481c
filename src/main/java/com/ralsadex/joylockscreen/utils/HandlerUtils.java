/*
 * One Handler, bound to the main looper when the class loads, lets any thread queue runnables onto
 * the main thread, either at once or after delayMillis.
 */
package com.ralsadex.joylockscreen.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postToMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayedToMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
