/*
 * Runs tasks on one static executor that every subclass shares. A subclass must assign the
 * executor before execute is called.
 */
package com.ralsalia.weathercommon.thread;

import java.util.concurrent.ExecutorService;

public abstract class AbstractThreadPool {

    public static ExecutorService executor;

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
