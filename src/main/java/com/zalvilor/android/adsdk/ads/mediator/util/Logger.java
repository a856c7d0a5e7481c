/*
 * Level-gated wrapper over android.util.Log. The public level methods (verbose, debug and so on)
 * go through smartPrint and print, which check the level's bit in the shared static sFlags before
 * calling log. log prefixes each message with the caller's file, method and line. Nothing passes
 * the gate until enableLog sets bits, while the public loge, logd and similar methods call log
 * directly and skip the gate.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import android.app.Application;
import android.util.Log;

public class Logger {


    /**
     * Each level constant has the same value as its flag constant, so print tests exactly the bit
     * of the level it was given. The bits 0x4 to 0x80 are distinct and can be combined with OR.
     */
    public static final int VERBOSE = 0x4;

    public static final int LOGV_FLAG = 0x4;

    public static final int DEBUG = 0x8;

    public static final int LOGD_FLAG = 0x8;

    public static final int INFO = 0x10;

    public static final int LOGI_FLAG = 0x10;

    public static final int WARN = 0x20;

    public static final int LOGW_FLAG = 0x20;

    public static final int ERROR = 0x40;

    public static final int LOGE_FLAG = 0x40;

    public static final int ASSERT = 0x80;


    public static Application application;

    /**
     * Starts at 0, so every gated call prints nothing until enableLog is called.
     */
    private static int sFlags = 0;

    public static void enableLog(int flags) {
        // Adds bits without clearing others. For example, enableLog(DEBUG | ERROR) on 0 leaves
        // 0x48.
        sFlags |= flags;
    }

    public static void disableLog(int flags) {
        // Clears only the given bits. From 0x48, disableLog(DEBUG) leaves 0x40.
        sFlags &= ~flags;
    }

    private static void smartPrint(int smartTag, String tag, String msg,
                                   Throwable trowable) {
        // A quick exit when no level is enabled at all; the per-level bit test happens in print.
        if (sFlags != 0)
            print(smartTag, tag, msg, trowable);
    }

    public static boolean isAllow(int tag) {
        // Every bit in the argument must be set. For a single level this is a plain bit test, but
        // a combined mask such as 0x48 is allowed only when both DEBUG and ERROR are enabled.
        return (sFlags & tag) == tag;
    }

    private static void print(int smartTag, String tag, String msg,
                              Throwable throwable) {
        // ASSERT (0x80) is printed when its own bit is set.
        switch (smartTag) {
            // A smartTag that matches no case prints nothing.
            case VERBOSE:
                // 输出Verbose[Android.util]:
                // VERBOSE是应用程序中最详细的信息，这种信息可能包括敏感信息，所以在发布的版本中，应该去除。
                if (isAllow(LOGV_FLAG))
                    logv(tag, msg, throwable);
                break;
            case DEBUG:
                if (isAllow(LOGD_FLAG))
                    logd(tag, msg, throwable);
                break;
            case INFO:
                if (isAllow(LOGI_FLAG))
                    logi(tag, msg, throwable);
                break;
            case WARN:
                if (isAllow(LOGW_FLAG))
                    logw(tag, msg, throwable);
                break;
            case ERROR:
                if (isAllow(LOGE_FLAG))
                    loge(tag, msg, throwable);
                break;
            case ASSERT:
                if (isAllow(ASSERT))
                    log(tag, msg, throwable, Log.ASSERT);
                break;
        }
    }

    /**
     * 输出Verbose[Android.util]: VERBOSE是应用程序中最详细的信息，这种信息可能包括敏感信息，所以在发布的版本中，应该去除。
     *
     * @param msg
     * @param tr
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        // Goes through the flag gate, unlike logv, which always prints.
        smartPrint(VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    /**
     * 输出Debug[Android.util]: DEBUG是关于开发时的调试信息。
     *
     * @param msg
     * @param tr
     */
    public static void debug(String tag, String msg, Throwable tr) {
        smartPrint(DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * 输出Info[Android.util]: INFO是关于系统运行的普通信息。
     *
     * @param msg
     * @param tr
     */
    public static void info(String tag, String msg, Throwable tr) {
        smartPrint(INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    /**
     * 输出Warn[Android.util]: 是关于系统错误的异常信息。
     *
     * @param msg
     * @param tr
     */
    public static void warn(String tag, String msg, Throwable tr) {
        smartPrint(WARN, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, Throwable tr) {
        // With a null message, string concatenation in log writes the text "null" where the
        // message would go.
        warn(tag, null, tr);
    }

    /**
     * 输出Error[Android.util]: 是关于系统错误的严重异常，比如代码中的逻辑错误、条件判断等
     *
     * @param msg
     * @param tr
     */
    public static void error(String tag, String msg, Throwable tr) {
        smartPrint(ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /**
     * 输出wtf[Android.util]: 是关于系统错误的异常信息。
     *
     * @param msg
     * @param tr
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        smartPrint(ASSERT, tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, null);
    }

    public static void wtf(String tag, Throwable tr) {
        wtf(tag, null, tr);
    }

    /**
     * These level helpers call log directly, so they print whatever sFlags holds.
     */
    public static void loge(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, Log.ERROR);
    }

    public static void logd(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, Log.DEBUG);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, Log.WARN);
    }

    public static void logi(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, Log.INFO);
    }

    public static void logv(String tag, String msg, Throwable tr) {
        log(tag, msg, tr, Log.VERBOSE);
    }

    /**
     * Takes a fresh stack trace and prints once, using the first caller frame for file name,
     * method and line. The message goes on the next line, followed by the throwable's stack trace
     * text.
     */
    private static void log(String tag, String msg, Throwable throwable, int type) {
        // Logger frames are skipped, so the location printed is the first frame outside Logger,
        // whichever Logger methods the call passed through.
        StackTraceElement[] stackTracecElements = new Throwable()
                .getStackTrace();
        for (StackTraceElement stackTraceElement : stackTracecElements) {
            if (stackTraceElement.getClassName().equals(Logger.class.getName()))
                continue;
            try {
                // 容错，防止调用层次不一致
                StackTraceElement ste = stackTraceElement;
                String logMsg = ste.getFileName() + "------>" + ste.getMethodName() + "()" + "(in line of "
                        + ste.getLineNumber() + ")\n" + msg + "\n"
                        + Log.getStackTraceString(throwable);
                Log.println(type, tag, logMsg);
            } catch (Exception e) {
                // If building the location text fails, the message and stack trace are still
                // printed without a location prefix.
                String logMsg = msg + "\n" + Log.getStackTraceString(throwable);
                Log.println(type, tag, logMsg);
            }
            // Stopping after the first non-Logger frame ensures each call prints one entry.
            break;
        }

    }
}
