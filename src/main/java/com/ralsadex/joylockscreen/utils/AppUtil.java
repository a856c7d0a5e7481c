/*
 * Gathers helpers for time and date strings, device facts, and three due checks that compare the
 * current clock against stored times. isNewDay keeps its own day stamp in SpUtils. The config and
 * notification-package checks share one server-set interval in hours, but each reads its own
 * last-fetch key.
 */
package com.ralsadex.joylockscreen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.data.PrefInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUtil {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private AppUtil() {
    }

    public static String getCurrentTime() {
        // Uses the system time format, so the result follows the user's 12- or 24-hour setting.
        return android.text.format.DateFormat.getTimeFormat(LockApplication.getContext()).format(new Date());
    }

    public static String getCurrentDate() {
        // getBestDateTimePattern chooses the locale's own order and punctuation for weekday,
        // abbreviated month and day, so the same skeleton yields different text in each locale.
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMd");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLanguage3() {
        return Locale.getDefault().getISO3Language();
    }

    public static String getDeviceId2() {
        return Settings.Secure.getString(LockApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Values 0, 1 and 2 have their own names; anything else, negatives included, falls back to
     * "3Hours", matching how SpUtils treats the update frequency.
     */
    public static String getSwitchModeName(int mode) {
        switch (mode) {
            case 0:
                return "EveryLock";
            case 1:
                return "15Min";
            case 2:
                return "1Hour";
            default:
                return "3Hours";
        }
    }

    /**
     * True once per calendar day (local time): the first call of a new day records the day.
     */
    public static boolean isNewDay(Context context) {
        // The yyyyMMdd stamp is an eight-digit number that compares by value; the stored default 0
        // never matches, so the first call on a fresh install returns true.
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        if (SpUtils.getLastDay() != today) {
            SpUtils.setLastDay(today);
            return true;
        }
        return false;
    }

    /**
     * The daily state report is due when a day has passed since the last one.
     */
    public static boolean shouldUpdateWallpaper() {
        // The last report time is 0 when never stored, so the first call is due; a clock set
        // backwards gives a negative difference and stays not due until a day past the stored
        // time.
        return System.currentTimeMillis() - SpUtils.getLastReportTime() >= DAY_MILLIS;
    }

    /**
     * Due when "get_lockscreen_config_interval" hours have passed since the last config fetch.
     */
    public static boolean shouldRequestServerConfig() {
        return isDue("get_server_config_moment");
    }

    public static boolean shouldRequestNotificationPkgs() {
        return isDue("get_notification_pkg_moment");
    }

    private static boolean isDue(String momentKey) {
        // Hours become milliseconds through a long multiply, so large hour counts do not overflow
        // int; an interval of 6 gives 21,600,000 ms, and a value of 0 makes the check due on every
        // call.
        long interval = ServerConfigManager.getInstance().getIntConfig("get_lockscreen_config_interval") * HOUR_MILLIS;
        long last = PrefInstance.getInstance().getPrefHelper().getLong(momentKey, 0);
        return System.currentTimeMillis() - last >= interval;
    }
}
