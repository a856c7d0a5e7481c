package com.ralsalia.weather.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;

import com.ralsadex.settings.utils.SettingUtil;
import com.ralsalia.weather.bean.Current;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared helpers of the weather app: unit conversion, time strings, week names, preference keys
 * and device facts.
 */
public class CommonUtils {

    private static final String PRIVATE_BROWSER = "com.privatebrowser.incognito.securebrowsing";

    private static final String[] EN_WEEKDAYS = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};

    /**
     * Celsius text to Fahrenheit, rounded to a whole degree: "21.4" gives "71". Text that is no
     * number is returned as it is.
     */
    public static String c2f(String celsius) {
        try {
            return String.valueOf(Math.round(Float.parseFloat(celsius) * 9f / 5f + 32f));
        } catch (Exception e) {
            return celsius;
        }
    }

    public static String c2fFloat(String celsius) {
        return c2f(celsius);
    }

    /**
     * Drops the decimals by rounding: "21.6" gives "22".
     */
    public static String deletaDec(String value) {
        try {
            return String.valueOf(Math.round(Float.parseFloat(value)));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * km/h to m/s.
     */
    public static String km2m(String kmh) {
        return String.valueOf(Float.parseFloat(kmh) / 3.6f);
    }

    /**
     * Kilometres to miles.
     */
    public static String km2mi(String km) {
        return String.valueOf(Float.parseFloat(km) * 0.621371f);
    }

    public static int dp2px(Context context, float dp) {
        return com.ralsalia.spacebase.utils.CommonUtils.dpToPx(context, dp);
    }

    public static boolean isFastDoubleClick() {
        return com.ralsalia.spacebase.utils.CommonUtils.isFastDoubleClick();
    }

    public static boolean loadUnitSettings(Context context) {
        return WeatherUtil.isUnitC(context);
    }

    public static boolean loadWindUnitSettings(Context context) {
        return WeatherUtil.isUnitKm(context);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * The system's 12/24 setting; when it is unset the locale decides.
     */
    public static boolean is24HourFormatFromSystemSetting(Context context) {
        String value = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        return value == null ? DateFormat.is24HourFormat(context) : "24".equals(value);
    }

    /**
     * A 12-hour clock format whose am/pm marker is drawn at amSize px. A null pattern means
     * "h:mm aa".
     */
    public static CharSequence get12ModeFormat(String pattern, int amSize, Context context) {
        String format = pattern == null ? "h:mm aa" : pattern;
        SpannableString span = new SpannableString(format);
        int start = format.indexOf('a');
        if (start >= 0) {
            span.setSpan(new AbsoluteSizeSpan(amSize), start, format.lastIndexOf('a') + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * The system date pattern with the Alru dot separators, e.g. "dd/MM/yyyy" gives "dd.MM.yyyy".
     */
    public static String getAlruSystemFormat(String systemFormat) {
        return systemFormat.replace('/', '.').replace('-', '.');
    }

    /**
     * English week day name ("Mon" or "Monday", any case) to the short name in the device's
     * language. Unknown text is returned as it is.
     */
    public static String getWeekly(Context context, String week) {
        int day = weekIndex(week);
        return day < 0 ? week : new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[day + 1];
    }

    /**
     * The full English name of a week day, e.g. "Monday".
     */
    public static String getEnWeekly(Context context, String week) {
        int day = weekIndex(week);
        return day < 0 ? String.valueOf(week) : EN_WEEKDAYS[day];
    }

    private static int weekIndex(String week) {
        if (week == null || week.length() < 3) {
            return -1;
        }
        for (int i = 0; i < EN_WEEKDAYS.length; i++) {
            if (EN_WEEKDAYS[i].substring(0, 3).equalsIgnoreCase(week.substring(0, 3))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Part of the day: 0 morning, 1 noon, 2 evening, 3 night. A night icon (33 and above) is
     * always night.
     */
    public static int getDayUnit(Current current) {
        return dayUnit(current.getWeatherIcon());
    }

    private static int dayUnit(String icon) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (iconCode(icon) >= 33 || hour < 6 || hour >= 20) {
            return 3;
        }
        return hour < 11 ? 0 : hour < 17 ? 1 : 2;
    }

    /**
     * Day unless the part of the day is evening or night, or the background is a night one.
     */
    public static boolean isMorning(int dayUnit, int background) {
        return dayUnit < 2 && !IconBackgroundUtil.isNightBackground(background);
    }

    public static int getCurrentBackgroundWeatherIcon(String weatherIcon) {
        return IconBackgroundUtil.getAccBackgroundByTime(weatherIcon, dayUnit(weatherIcon));
    }

    /**
     * Cloud tips exist for the weather icons 1 to 44.
     */
    public static boolean isNeedRequestTips(int icon) {
        return icon >= 1 && icon <= 44;
    }

    static int iconCode(String icon) {
        try {
            return Integer.parseInt(icon.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "07:30" gives 7.
     */
    public static int getHourIntTime(String time) {
        return Integer.parseInt(getHourStringTime(time));
    }

    public static int getMiniteIntTime(String time) {
        return Integer.parseInt(getMiniteStringTime(time));
    }

    public static String getHourStringTime(String time) {
        return time.split(":")[0].trim();
    }

    public static String getMiniteStringTime(String time) {
        return time.split(":")[1].trim();
    }

    /**
     * Hour and minute to "HH:mm", e.g. 7 and 5 give "07:05".
     */
    public static String transformToAllTime(int hour, int minute) {
        return fillZero(hour) + ":" + fillZero(minute);
    }

    public static String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * An object to Base64 text, or null when it can't be written.
     */
    public static String serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64Utils.encodeBase64(bytes.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    public static Object deSerialization(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Utils.decodeBase64(text)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the link in the private browser when it is installed, else in any browser.
     */
    public static void openUrlWithPrivateBroswer(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isAppInstalled(context, PRIVATE_BROWSER)) {
            intent.setPackage(PRIVATE_BROWSER);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupportHorizontal(Context context) {
        return CustomizeUtils.getSupportLandScreen(context);
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().toString();
    }

    public static String getCountry(Context context) {
        return com.ralsalia.spacebase.utils.CommonUtils.getCountryCode(context);
    }

    // Preference keys kept per city.
    public static String getReportKey(String locationKey) {
        return "report_" + locationKey;
    }

    public static String getAlertKey(String locationKey) {
        return "alert_time_" + locationKey;
    }

    public static String getAlertUrlKey(String locationKey) {
        return "alert_url_" + locationKey;
    }

    public static String getAlertColor(String locationKey) {
        return "alert_color_" + locationKey;
    }

    public static String getAlertContent(String locationKey) {
        return "alert_content_" + locationKey;
    }

    public static String getImsi(Context context) {
        return com.ralsalia.spacebase.utils.CommonUtils.getSubscriberId2(context);
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionNumber(context);
    }

    public static String getAndroid_ID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWeatherChannel() {
        return SettingUtil.getChannel();
    }

    public static String getOsVersionCode(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
