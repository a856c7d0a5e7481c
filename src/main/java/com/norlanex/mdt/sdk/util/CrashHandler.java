/*
 * Captures uncaught exceptions whose stack traces mention the SDK's packages and keeps them in
 * SharedPreferences until uploadLogs sends them. init must run first: it opens the crash_log_sp
 * store and installs itself as the default handler, remembering the previous one. Each crash is
 * passed on to that previous handler after saving. Records are keyed by the current time in
 * milliseconds with value class#####trace, the format CHExecutor.uploadErrors splits, and saving
 * stops once 10 are held.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private SharedPreferences prefs;
	private static final CrashHandler instance = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Without an application context it returns early and prefs stays null, so saveException does
	 * nothing. The instanceof check keeps the original previous handler when init runs twice.
	 */
	public void init() {
		AdLogger.logDebugIfEnabled("crash handler init");
		Context context = ApplicationUtil.getContext();
		if (context == null) {
			return;
		}
		prefs = context.getSharedPreferences("crash_log_sp", 0);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		try {
			saveException(t);
			if ((defaultHandler != null) && (defaultHandler != this)
					&& (!(defaultHandler instanceof CrashHandler)))
				defaultHandler.uncaughtException(thread, t);
		} catch (Exception e) {
			AdLogger.logException("uncaughtException error", e);
		}
	}

	private void saveException(Throwable throwable) {
		AdLogger.logDebugIfEnabled("handleException");
		if ((throwable == null) || (prefs == null)) {
			AdLogger.logDebugIfEnabled("empty params");
			return;
		}
		String e = throwable.getClass().toString();
		// Once 10 records are stored, new crashes are dropped until uploadLogs clears the store.
		if ((prefs.getAll() != null) && (prefs.getAll().size() >= 10)) {
			AdLogger.logDebugIfEnabled("handleException more than 10 lines return");
			return;
		}

		AdLogger.logException("save error to sp", throwable);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		PrintStream helper = new PrintStream(baos, true);
		throwable.printStackTrace(helper);
		try {
			String msg = baos.toString("UTF-8");
			// only keep crashes whose stack trace involves the SDK's own packages
			if ((!TextUtils.isEmpty(msg)) && ((msg.contains("com.norlanex.mdt"))
					|| (msg.contains("com.admuing")) || (msg.contains("com.adt")))) {
				SharedPreferences.Editor editor = prefs.edit();
				// Two crashes in the same millisecond share a key, so the later one replaces the
				// earlier. apply writes asynchronously.
				editor.putString(Long.toString(System.currentTimeMillis()),
						e + "#####" + msg.trim());
				editor.apply();
				AdLogger.logDebugIfEnabled("save error success");
			}
		} catch (UnsupportedEncodingException e1) {
			AdLogger.logException("save error fail", e1);
		}
	}

	/**
	 * Takes a snapshot of all records and clears the store before handing the snapshot to
	 * CHExecutor. Records are therefore removed even if the later upload fails. Must follow a
	 * successful init, since it reads prefs directly.
	 */
	public void uploadLogs() {
		AdLogger.logDebugIfEnabled("upload crash logs");
		Map<String, ?> all = prefs.getAll();
		prefs.edit().clear().apply();
		if (all.size() == 0) {
			AdLogger.logDebugIfEnabled("no crash logs return");
			return;
		}
		CHExecutor.getInstance().uploadErrors(all.values());
	}
}
