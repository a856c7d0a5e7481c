/*
 * Lazily created singleton that installs a single-thread executor into the shared static field, so
 * submitted tasks run one at a time, in order.
 */
package com.ralsalia.weathercommon.thread;

import java.util.concurrent.Executors;

public class SingleThreadPool extends AbstractThreadPool {


    private SingleThreadPool() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static SingleThreadPool getInstance() {
        return SingleThreadPool.SingleThreadPoolHolder.instance;
    }

    private static class SingleThreadPoolHolder {
        /**
         * The holder class defers building the instance and its executor until the first
         * getInstance call.
         */
        private static SingleThreadPool instance = new SingleThreadPool();
    }
}
