package com.ralsalia.weather.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ralsalia.weather.internet.HuafengUrlBuilder;
import com.ralsalia.weather.internet.UrlBuilder;

import java.util.Locale;

/**
 * The product's customization: "def_..." values read by name from the bool and string resources
 * (util_strings.xml), plus the settings and device facts derived from them.
 */
public class CustomizeUtils {

    /**
     * Update intervals in hours for the frequency choices 1h, 2h, 4h, 12h, 24h and never (0).
     */
    private static final int[] UPDATE_HOURS = {1, 2, 4, 12, 24, 0};

    /**
     * The bool resource of that name, false when there is none.
     */
    public static boolean getBoolean(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * The string resource of that name, "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Customized strings may come quoted: "\"isUnitF\"" gives "isUnitF".
     */
    public static String splitQuotationMarks(String value) {
        return value == null ? "" : value.replace("\"", "").trim();
    }

    public static boolean isAlruTimeFormat(Context context) {
        return getBoolean(context, "def_weather_alru_time_format");
    }

    public static boolean getSupportLandScreen(Context context) {
        return getBoolean(context, "def_weather_support_land_screen");
    }

    /**
     * true: light widget text and icons.
     */
    public static boolean getBackgroundTone(Context context) {
        return getBoolean(context, "def_weather_widget_tone_light");
    }

    public static boolean isMiddleManAvavible(Context context) {
        return getBoolean(context, "def_weather_middle_man");
    }

    public static boolean isUseBaiDuLocation(Context context) {
        return getBoolean(context, "def_weather_use_baidumap");
    }

    public static boolean isPhonePermissionChecked(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The weather comes from the weathercn server, whose signed URLs need the net time first:
     * this is not the AccuWeather server.
     */
    public static boolean isUseAccuWeather() {
        return false;
    }

    public static UrlBuilder getUrlBuilder() {
        return HuafengUrlBuilder.getInstance();
    }

    /**
     * The chosen update frequency, an index into the frequency list ("1", 2 hours, by default).
     */
    public static int getUpdateFrequency(Context context) {
        String value = context.getSharedPreferences("weather", Context.MODE_PRIVATE)
                .getString("settings_update_frequency", "1");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Hours between updates for a frequency index; 0 means no automatic update.
     */
    public static int getUpdateFrequencyNumber(int frequency) {
        return frequency >= 0 && frequency < UPDATE_HOURS.length ? UPDATE_HOURS[frequency] : 0;
    }

    /**
     * Language for the weather server, e.g. "en-us", or "en" without a country.
     */
    public static String getLanguage(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * e.g. "en_US".
     */
    public static String getLanguage_Country() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getBrand(Context context) {
        return Build.BRAND.toUpperCase(Locale.ENGLISH);
    }

    public static String getAlarmAction() {
        return AlarmClock.ACTION_SHOW_ALARMS;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
