/*
 * Holds one process-wide Android Context in a volatile static field, written through the eager
 * singleton's setContext and read statically through getContext; it is null until setContext has
 * run.
 */
package com.ralsalia.news.app;

import android.content.Context;

public class NewsApplication {

    private volatile static Context context = null;

    private final static NewsApplication instance = new NewsApplication();

    public static Context getContext() {
        return context;
    }

    public static NewsApplication getInstance() {
        return instance;
    }

    private NewsApplication() {
    }

    public void setContext(Context context) {
        // The field is static, so this writes the shared value that every getContext caller reads,
        // not per-instance state.
        this.context = context;
    }

}
