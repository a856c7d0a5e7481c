package com.ralsadex.push.library;

import android.content.Context;

import com.ralsadex.push.library.internal.InitService;

/**
 * Entry of the push library; the application calls init once at start.
 */
public class TclPusher {

    /**
     * True talks to the push test server. Read once, when the first request is built, so set it
     * before init.
     */
    public static boolean DEBUG = false;

    /**
     * Fetches the push options and registers this device's token in the background.
     */
    public static void init(Context context) {
        InitService.start(context);
    }
}
