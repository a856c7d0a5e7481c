/*
 * Runs posted tasks one at a time on a single background HandlerThread, created lazily by post and
 * created again when the previous thread has died.
 */
package com.calsario.sdk.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class ThreadManager {

  public static volatile HandlerThread handlerThread;

  public static volatile Handler handler;

  private static void initThread() {
    handlerThread = new HandlerThread("statisticHandler", Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  public static void post(Runnable runnable) {
    if (handlerThread == null || handler == null || !handlerThread.isAlive()) {
      synchronized (ThreadManager.class) {
        // Rechecked under the class lock so concurrent first posts start only one thread.
        if (handlerThread == null || handler == null || !handlerThread.isAlive()) {
          initThread();
        }
      }
    }
    handler.post(runnable);
  }
}
