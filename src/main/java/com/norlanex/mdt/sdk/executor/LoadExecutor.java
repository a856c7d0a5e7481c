/*
 * Runs background tasks on one shared scheduled pool of 8 core threads, built once when the class
 * loads. Callers such as CHExecutor pass Runnables to execute. Tasks the pool rejects are only
 * logged and dropped, so submission never fails loudly.
 */
package com.norlanex.mdt.sdk.executor;

import com.norlanex.mdt.sdk.util.AdLogger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadExecutor {
	
	private static final ScheduledThreadPoolExecutor executor;
	
	static {
		executor = new ScheduledThreadPoolExecutor(8);
		executor.setKeepAliveTime(60, TimeUnit.SECONDS);
		executor.setMaximumPoolSize(30);
		// A rejected task is logged at debug level and discarded, with no exception thrown back to
		// the caller.
		executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            	AdLogger.logDebugIfEnabled("execute rejected");
            }
        });
	}
	
	private LoadExecutor() {
    }

	public static void execute(Runnable runnable) {
		try {
			executor.execute(runnable);
		} catch(Exception e) {
			AdLogger.logException("execute error", e);
		}
	}
}
