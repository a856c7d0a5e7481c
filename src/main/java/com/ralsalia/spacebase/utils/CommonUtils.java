/*
 * Gathers static device and UI helpers: throttling by stored timestamps, a main-thread check, SIM
 * and locale country lookups, right-to-left detection, dp-to-pixel conversion, double-click
 * filtering and a permission-gated subscriber ID read. The interval check stores its timestamps in
 * SharePreferenceUtils' "Common_city" file. The click filter keeps one static timestamp shared by
 * every caller, and the country lookups prefer the SIM's ISO code over the default locale.
 */
package com.ralsalia.spacebase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.Locale;

public class CommonUtils {

    /**
     * Returns true and records the current time only when more than interval milliseconds have
     * passed since the time stored under key; a missing key reads as 0, so the first call returns
     * true. Example: stored 1000, interval 500, now 1400 gives false and keeps 1000, while now
     * 1600 gives true and stores 1600.
     */
    public static boolean isIntervalElapsed(Context context, String key, long interval) {
        long lastTime = SharePreferenceUtils.getInstance().getLong2(context, key, 0L);
        long now = System.currentTimeMillis();
        if (now - lastTime > interval) {
            SharePreferenceUtils.getInstance().putLong(context, key, now);
            return true;
        }
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getSimOperator2(Context context) {
        String operator;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        operator = tm.getSimOperator();

        return operator;
    }

    /**
     * Takes the first three characters of the SIM operator string, or "" when it is empty or
     * shorter than three.
     */
    public static String getMccPrefix(Context context) {
        String mcc = "";
        String operator = getSimOperator2(context);
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            mcc = operator.substring(0, 3);
        }
        Log.i("Weather", "pracy mcc = **" + mcc + "**");
        return mcc;
    }

    public static String getCountryCode(Context context) {
        String locCountry = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                locCountry = null;
            } else {
                locCountry = telephonyManager.getSimCountryIso();
            }

            // A missing or empty SIM country falls back to the default locale; the overload taking
            // Locale.Category needs API 24, hence the version split.
            if (locCountry == null || locCountry.isEmpty()) {
                if (Build.VERSION.SDK_INT <= 24) {
                    //noinspection deprecation
                    locCountry = Locale.getDefault().getCountry();
                } else {
                    locCountry = Locale.getDefault(Locale.Category.DISPLAY).getCountry();
                }

            }

        } catch (Exception e) {
            // Any exception during the lookup yields an empty string rather than null.
            locCountry = "";
        }
        return locCountry;
    }

    public static String getSimCountryCode(Context context) {

        String locCountry = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the SIM query is guarded here, so its failure leaves null and drops into the locale
        // fallback instead of returning "" as getCountryCode does.
        try {
            locCountry = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locCountry == null || locCountry.isEmpty()) {
            if (Build.VERSION.SDK_INT <= 24) {
                //noinspection deprecation
                locCountry = Locale.getDefault().getCountry();
            } else {
                locCountry = Locale.getDefault(Locale.Category.DISPLAY).getCountry();
            }

        }
        return locCountry;

    }

    public static boolean isRtl() {
        return (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private static long lastClickTime;

    /**
     * 过滤高频度点击
     */
    public static boolean isFastDoubleClick() {
        // Returns true when less than 1500 ms have passed since the previous call from anywhere in
        // the app, and always records the new time, so steady rapid tapping stays filtered. After
        // a long pause, calls at t, t+1000 and t+2600 return false, true, false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean flag = timeD < 1500;
        lastClickTime = time;
        return flag;
    }

    public static String getSubscriberId2(Context context) {
        String imsi = "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return imsi;
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = manager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imsi;
    }

    /**
     * Parameter the about page is opened with: the country code.
     */
    public static String getAboutParams(Context context) {
        return getCountryCode(context);
    }
}
