/*
 * Singleton that holds a map of named handler threads, an active flag and a handler bound to the
 * main looper. XHandlerThread builds its worker handler once its looper is ready, then runs an
 * optional callback on that thread. SyncRunnable runs a task while holding its own monitor, then
 * marks it done and wakes every thread waiting on it.
 */
package com.briteria.common.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.briteria.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <P/>
 * 用来管理线程和主线程<br/>
 * <p/>
 */
public class LooperCenter {

    private Map<String, HandlerThread> threads = new HashMap<String, HandlerThread>(10);

    private volatile boolean active = true;// 标识是否激活

    final private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LooperCenter() {
        // 防止外部new
    }

    private static class SingleHolder {
        /**
         * The instance is built the first time SingleHolder is accessed, and JVM class
         * initialization makes that creation happen once across threads.
         */
        private static LooperCenter instance = new LooperCenter();

    }
    

   private static class XHandlerThread extends HandlerThread {

        Handler workerHandler;

        Runnable preparedCallback;

        protected XHandlerThread() {
            super("XHandlerThread");
        }

        @Override
        protected void onLooperPrepared() {
            NLog.d("LooperCenter", "the looper(name = %s) prepared!",  this.getName());
            workerHandler = new Handler(getLooper());
            if (preparedCallback != null) {
                preparedCallback.run();
            }
        }
    }

    static class SyncRunnable implements Runnable {

        Runnable task;

        volatile boolean done;

        private void runAndNotify() {
            synchronized (this) {
                // If the task throws, done stays false and no waiter is notified.
                task.run();
                done = true;
                this.notifyAll();
            }
        }
        public void run() {
            runAndNotify();
        }
    }

}
