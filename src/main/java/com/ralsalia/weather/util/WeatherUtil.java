/*
 * Collects static helpers the weather screens use to format temperatures, map an air-quality index
 * to icons and colours, read small JSON translation maps, rate-limit events by stored timestamps
 * and phrase how long ago data was refreshed. Unit choices come from two separate preference
 * stores: the temperature unit from "isUnnitccckry" and the wind unit from "weather". Event timing
 * relies on calling isEventOverTime to check and then refreshEventTime to record, both against the
 * "SP_DEFAULT_CONFIG" store. No state is held in the class beyond the ONE_DAY constant.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.helper.AirPollenColorHelper;
import com.ralsalia.weather.pay.PurchaseManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherUtil {
    /**
     * One day in milliseconds, 86,400,000; because the field is long, products such as 4 * 7 *
     * ONE_DAY are computed in long arithmetic.
     */
    public static final long ONE_DAY = 24 * 3600 * 1000;

    public static String getFormatTempZone(boolean isUnitC, String maxT, String minT, String partition) {
        String formatTemps = "";

        if (isUnitC) {
            // The minimum comes first, then the separator, then the maximum; the Fahrenheit branch
            // passes values through CommonUtils.c2f only and skips deletaDec.
            formatTemps = CommonUtils.deletaDec(minT) + "°" + partition + CommonUtils.deletaDec(maxT)
                    + "°";
        } else {
            formatTemps = CommonUtils.c2f(minT) + "°" + partition + CommonUtils.c2f(maxT)
                    + "°";
        }

        return formatTemps;

    }

    /**
     * 获取温度字符串
     * 
     * @param context
     * @param temp
     * @return
     */
    public static String getFormatTemp(Context context, String temp) {
        String strTemp = "";
        boolean isJustC = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("isUnnitccckry",
                Context.MODE_MULTI_PROCESS);
        String isOrNoc = sharedPreferences.getString("settings_temp", "1");
        // Only the stored value "1" selects Celsius; "0" or any other value leaves isJustC false
        // and so selects the other branch. A missing key defaults to "1".
        if (isOrNoc.equals("1")) {
            isJustC = true;
        } else if (isOrNoc.equals("0")) {
            isJustC = false;
        }
        if (isJustC) {
            strTemp = CommonUtils.deletaDec(temp) + "°";
        } else {
            strTemp = CommonUtils.c2f(temp) + "°";
        }
        return strTemp;
    }

    /**
     * Shares the preference file, key and "1" rule with getFormatTemp, so the two always agree on
     * the unit.
     */
    public static boolean isUnitC(Context context) {
        boolean isJustC = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("isUnnitccckry",
                Context.MODE_MULTI_PROCESS);
        String isOrNoc = sharedPreferences.getString("settings_temp", "1");
        if (isOrNoc.equals("1")) {
            isJustC = true;
        } else if (isOrNoc.equals("0")) {
            isJustC = false;
        }
        return isJustC;
    }

    public static boolean isUnitKm(Context context) {

        // The wind unit lives in a different file, "weather", and defaults to km when never set.
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getBoolean("unitKm", true);
    }

    public static Drawable getAirProgressDrawable(Context context, int air) {
        GradientDrawable mPointDrawable;
        mPointDrawable = new GradientDrawable();
        // The corner radius is 5 in pixels, since GradientDrawable takes raw pixel values.
        mPointDrawable.setCornerRadius(5);

        int color = AirPollenColorHelper.getPollenColor(air, context);
        mPointDrawable.setColor(color);
        return mPointDrawable;
    }

    private static int getDashNum(int index) {
        // Scales the index linearly so that 300 maps to 24 dashes, truncating: 150 gives 12, 49
        // gives 3 and 0 gives 0, which the clamp raises to 1; 400 gives 32, which is capped at 24.
        int mDashNum = (int) (index / 300.0F *

        24);
        if (mDashNum > 24) {
            mDashNum = 24;
        } else if (mDashNum < 1) {
            mDashNum = 1;
        }
        return mDashNum;
    }

    /**
     * 
     * @param index
     *            空气质量指数
     * @return
     */
    public static int getAirIconResource(Context context, int index) {
        Resources resources = context.getResources();

        int mDashNum = getDashNum(index);

        // Each band of four dashes corresponds to 50 index points: 0 to 49 is green, 50 to 99
        // yellow, 100 to 149 orange, 150 to 199 red, 200 to 249 purple and 250 or more brown.
        if (mDashNum >= 0 && mDashNum <= 3) {
            return R.drawable.ic_air_green;
        } else if (mDashNum >= 4 && mDashNum <= 7) {
            return R.drawable.ic_air_yellow;
        } else if (mDashNum >= 8 && mDashNum <= 11) {
            return R.drawable.ic_air_orange;
        } else if (mDashNum >= 12 && mDashNum <= 15) {
            return R.drawable.ic_air_red;
        }  else if (mDashNum >= 16 && mDashNum <= 19) {
            return R.drawable.ic_air_purple_v3;
        } else if (mDashNum >= 20) {
            return R.drawable.ic_air_brown_v3;
        } else {
            return R.drawable.ic_air_gray;
        }
    }

    public static int getAlertColorResource(String color) {

        // Matching is exact and case sensitive, so "#ff0000" or any unlisted colour falls through
        // to yellow; a null color throws NullPointerException.
        if (color.equals("#FF0000")) {
            return R.drawable.ic_red_point;
        } else if (color.equals("#0000FF")) {
            return R.drawable.ic_blue_point;
        } else if (color.equals("#FFA500")) {
            return R.drawable.ic_orange_point;
        } else {
            return R.drawable.ic_yellow_point;
        }

    }

    /**
     * 
     * @param index
     *            空气质量指数
     * @return
     */
    public static int getAirIconResourceV3(Context context, int index) {
        Resources resources = context.getResources();

        int mDashNum = getDashNum(index);

        // Uses the same 50-point bands as getAirIconResource and differs only in the first four
        // icons.
        if (mDashNum >= 0 && mDashNum <= 3) {
            return R.drawable.ic_air_good_v3;
        } else if (mDashNum >= 4 && mDashNum <= 7) {
            return R.drawable.ic_air_moderate_v3;
        } else if (mDashNum >= 8 && mDashNum <= 11) {
            return R.drawable.ic_air_unhealthy_orange_v3;
        } else if (mDashNum >= 12 && mDashNum <= 15) {
            return R.drawable.ic_air_unhealthy_v3;
        } else if (mDashNum >= 16 && mDashNum <= 19) {
            return R.drawable.ic_air_purple_v3;
        } else if (mDashNum >= 20) {
            return R.drawable.ic_air_brown_v3;
        } else {
            return R.drawable.ic_air_gray;
        }
    }

    /**
     * 解析语言包string 获取所有的key-value对
     * 
     * @return
     */
    public static Map<String, String> json2map(String translationStr) {
        Map<String, String> map = null;
        try {
            // Any parse error is swallowed and the method returns null, so every caller must check
            // for null.
            map = JSON.parseObject(translationStr, Map.class);
        } catch (Exception e) {
        }
        return map;
    }

    public static String getTranslation(HashMap<String, String> translationMap) {
        Locale locale = Locale.getDefault();
        String strCountry = locale.getCountry();
        // The map is keyed by the upper-case country code, such as "US"; a missing code returns
        // null.
        return translationMap.get(strCountry.toUpperCase());
    }

    /**
     * 通过languege 获取key对应的语言字符串翻译
     * 
     * @param json
     * @return
     */
    public static String getTranslation(String json) {
        String translation = "";
        Map<String, String> translationMaps = json2map(json);
        LogUtils.i("WeatherUtil", "get json = %s", json);

        // Unlike the HashMap overload, this one is keyed by the upper-case language, such as "EN".
        // It returns "" when the JSON fails to parse or is empty, and null when the language key
        // is absent.
        if (translationMaps != null && translationMaps.size() > 0) {
            String strLanguage = Locale.getDefault().getLanguage();
            translation = translationMaps.get(strLanguage.toUpperCase());
            LogUtils.i("WeatherUtil", "languague = %s,  get key word = %s", strLanguage.toUpperCase(), json);
        }
        return translation;
    }

    public static String getPkgNameFromKeywords(String translationMaps) {

        String pkgName = "";
        Map<String, String> keymap = json2map(translationMaps);
        if (keymap != null && keymap.size() > 0) {
            // Reads the fixed key "pkgName"; an unparsable or empty JSON yields "".
            pkgName = keymap.get("pkgName");
        }
        return pkgName;
    }

    public static boolean isEventOverTime(String eventId, long timeDiff) {

        long lastTime = SPUtils.getInstance("SP_DEFAULT_CONFIG").getLong(eventId);
        long thisTime = System.currentTimeMillis();
        // Strictly greater: an event stored exactly timeDiff milliseconds ago is not yet over
        // time.
        if (thisTime - lastTime > timeDiff) {
            return true;
        } else {
            return false;
        }

    }

    public static void refreshEventTime(String eventId) {
        long thisTime = System.currentTimeMillis();
        // Records the current time under eventId, which later isEventOverTime checks measure from.
        SPUtils.getInstance("SP_DEFAULT_CONFIG").put(eventId, thisTime);
    }

    /**
     * 获取是否为vip 用户
     * 
     * @param context
     * @return
     */
    public static boolean isVip(Context context) {
        // Any stored value above 0 under the purchase key marks the user as VIP; the default 0
        // means not VIP.
        return SharePreferenceUtils.getInstance().getLong(context, PurchaseManager.vipPurchaseKey, 0) > 0;
    }

    /**
     * 获取顶部导航的高度
     * 
     */
    public static int getAppToolBarHeight() {
        // 66 dp converted to pixels for the current screen density.
        return SizeUtils.dp2px(66.0f);
    }

    /**
     * 获取刷新时间的文本
     * 
     * @param context
     * @param timeDiff
     * @return
     */
    public static String getRefreshTime(Context context, long timeDiff) {
        String refreshText = "";
        int showTime;
        // Checks run from the largest unit down, and each boundary is strict; a month counts as 28
        // days. For example, 10 days gives 10 / 7 = 1, so the weeks_ago plural with 1 is shown,
        // and exactly 60,000 ms falls through to "just now".
        if (timeDiff > 4 * 7 * ONE_DAY) {
            showTime = (int) (timeDiff / (4 * 7 * ONE_DAY));
            // Passing a quantity of 1 lets the plural resource choose its singular form; the
            // quotient is at least 1 here because timeDiff already exceeds the divisor.
            if (showTime > 1) {
                refreshText = context.getResources().getQuantityString(R.plurals.months_ago, showTime, showTime);
            } else {
                refreshText = context.getResources().getQuantityString(R.plurals.months_ago, 1, 1);
            }
        } else if (timeDiff > 7 * ONE_DAY) {
            showTime = (int) (timeDiff / (7 * ONE_DAY));
            if (showTime > 1) {
                refreshText = context.getResources().getQuantityString(R.plurals.weeks_ago, showTime, showTime);
            } else {
                refreshText = context.getResources().getQuantityString(R.plurals.weeks_ago, 1, 1);
            }

        } else if (timeDiff > ONE_DAY) {
            showTime = (int) (timeDiff / (ONE_DAY));
            if (showTime > 1) {
                refreshText = context.getResources().getQuantityString(R.plurals.days_ago, showTime, showTime);
            } else {
                refreshText = context.getResources().getQuantityString(R.plurals.days_ago, 1, 1);
            }

        } else if (timeDiff > 3600 * 1000) {
            showTime = (int) (timeDiff / (3600 * 1000));
            if (showTime > 1) {
                refreshText = context.getResources().getQuantityString(R.plurals.hours_ago, showTime, showTime);
            } else {
                refreshText = context.getResources().getQuantityString(R.plurals.hours_ago, 1, 1);
            }

        } else if (timeDiff > 60 * 1000) {
            showTime = (int) (timeDiff / (60 * 1000));
            if (showTime > 1) {
                refreshText = context.getResources().getQuantityString(R.plurals.minutes_ago, showTime, showTime);
            } else {
                refreshText = context.getResources().getQuantityString(R.plurals.minutes_ago, 1, 1);
            }
        } else {
            refreshText = context.getResources().getString(R.string.just_now);
        }

        return refreshText;
    }


    public static int getTitleBarBgColor(int appWidgetId, int currentDefultPosition) {
        boolean isMorning = CommonUtils.isMorning(appWidgetId, currentDefultPosition);
        // Returns one of two fixed ARGB colour ints, chosen only by CommonUtils.isMorning for this
        // widget and position.
        return isMorning ? -8728074 : -14773818;
    }



}
