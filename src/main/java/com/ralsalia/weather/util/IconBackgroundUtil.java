/*
 * Maps the server's icon codes to drawables and tip strings through KIND, which folds each code
 * into one of seven weather kinds. code() narrows any text to 0..44. iconIndex() turns that into a
 * kind, or into the moon for clear night codes, and the icon getters use it to index one of three
 * icon sets. Backgrounds come from a kind-by-part-of-day grid. A static map caches one background
 * per code when the class loads.
 */
package com.ralsalia.weather.util;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Weather icon codes (1 to 44, night codes from 33 on) to the app's icons, backgrounds and
 * local tips. Codes that are no number count as 0, sunny.
 */
public class IconBackgroundUtil {

    /**
     * These values are array indexes: the icon sets must keep this order with MOON at 7, and the
     * BACKGROUNDS rows must keep the order 0 to 6.
     */
    private static final int SUNNY = 0, CLOUDY = 1, FOG = 2, RAIN = 3, THUNDER = 4, SNOW = 5, FROST = 6, MOON = 7;

    /**
     * Weather kind of each icon code 0..44; 9, 10, 27 and 28 are not used by the server.
     */
    private static final int[] KIND = {
            SUNNY, SUNNY, SUNNY, SUNNY, SUNNY, FOG, CLOUDY, CLOUDY, CLOUDY, CLOUDY, CLOUDY,
            FOG, RAIN, RAIN, RAIN, THUNDER, THUNDER, THUNDER, RAIN, SNOW, SNOW,
            SNOW, SNOW, SNOW, FROST, FROST, RAIN, CLOUDY, CLOUDY, RAIN, SUNNY,
            FROST, CLOUDY, SUNNY, SUNNY, SUNNY, SUNNY, FOG, CLOUDY, RAIN, RAIN,
            THUNDER, THUNDER, SNOW, SNOW};

    // Icons by kind, the last one the clear night.
    private static final int[] COLOR_ICONS = {R.drawable.weather_icon_sunny, R.drawable.weather_icon_cloudy,
            R.drawable.weather_icon_fog, R.drawable.weather_icon_rain, R.drawable.weather_icon_thunder,
            R.drawable.weather_icon_snow, R.drawable.weather_icon_frost, R.drawable.weather_icon_moon};
    private static final int[] WHITE_ICONS = {R.drawable.weather_icon_white_sunny, R.drawable.weather_icon_white_cloudy,
            R.drawable.weather_icon_white_fog, R.drawable.weather_icon_white_rain, R.drawable.weather_icon_white_thunder,
            R.drawable.weather_icon_white_snow, R.drawable.weather_icon_white_frost, R.drawable.weather_icon_white_moon};
    private static final int[] BLACK_ICONS = {R.drawable.weather_icon_black_sunny, R.drawable.weather_icon_black_cloudy,
            R.drawable.weather_icon_black_fog, R.drawable.weather_icon_black_rain, R.drawable.weather_icon_black_thunder,
            R.drawable.weather_icon_black_snow, R.drawable.weather_icon_black_frost, R.drawable.weather_icon_black_moon};

    // Backgrounds by kind for the parts of the day: morning, noon, evening, night.
    private static final int[][] BACKGROUNDS = {
            {R.drawable.background_sunny, R.drawable.background_sunny_noon, R.drawable.background_sunny_afternoon, R.drawable.background_sunny_night},
            {R.drawable.background_cloudy, R.drawable.background_cloudy, R.drawable.background_cloudy, R.drawable.background_cloudy_night},
            {R.drawable.background_fog, R.drawable.background_fog_noon, R.drawable.background_fog_afternoon, R.drawable.background_fog_night},
            {R.drawable.background_rain, R.drawable.background_rain, R.drawable.background_rain, R.drawable.background_rain_night},
            {R.drawable.background_thunder, R.drawable.background_thunder, R.drawable.background_thunder, R.drawable.background_thunder_night},
            {R.drawable.background_snow, R.drawable.background_snow, R.drawable.background_snow, R.drawable.background_snow_night},
            {R.drawable.background_frost, R.drawable.background_frost, R.drawable.background_frost, R.drawable.background_frost_night}};

    /**
     * Daytime background of each icon code 1..44.
     */
    public static final Map<Integer, Integer> ACCBackGroundStaticArray = new HashMap<>();

    static {
        // KIND has 45 entries, so codes 1 to 44 are cached and code 0 has no entry. Night codes
        // are stored with their night background, because part 3 is forced for them.
        for (int code = 1; code < KIND.length; code++) {
            ACCBackGroundStaticArray.put(code, getAccBackgroundByTime(String.valueOf(code), 0));
        }
    }

    private static int code(String icon) {
        int code = CommonUtils.iconCode(icon);
        // Non-numbers, 0, negatives and 45 or more all fall to 0, which KIND maps to SUNNY; for
        // example, "50" gives 0.
        return code > 0 && code < KIND.length ? code : 0;
    }

    private static int iconIndex(String icon) {
        int code = code(icon);
        // Only night codes of kind SUNNY (33 to 36) become the moon. Other night codes keep their
        // kind's icon; for example, "38" gives CLOUDY.
        return code >= 33 && KIND[code] == SUNNY ? MOON : KIND[code];
    }

    /**
     * This getter and the next five all read COLOR_ICONS the same way: "3" gives the sunny icon
     * and "34" the moon.
     */
    public static int getIconV4(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    public static int getIconGP1(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    public static int getIconGPPNG(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    public static int getIconPNG(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    public static int getIconNotificatonForcast(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    public static int getTctWidgetIcon(String icon) {
        return COLOR_ICONS[iconIndex(icon)];
    }

    /**
     * The white and black getters differ only in the icon set, so each set needs eight entries in
     * kind order.
     */
    public static int getWeatherWhiteIcon(String icon) {
        return WHITE_ICONS[iconIndex(icon)];
    }

    public static int getLittleWidgetWhiteIcon(String icon) {
        return WHITE_ICONS[iconIndex(icon)];
    }

    public static int getTimeWidgetWhiteIcon(String icon) {
        return WHITE_ICONS[iconIndex(icon)];
    }

    public static int getLittleWidgetBlackIcon(String icon) {
        return BLACK_ICONS[iconIndex(icon)];
    }

    public static int getTimeWidgetBlackIcon(String icon) {
        return BLACK_ICONS[iconIndex(icon)];
    }

    /**
     * Background for the icon and the part of the day (0 morning, 1 noon, 2 evening, 3 night);
     * a night code always gets the night background.
     */
    public static int getAccBackgroundByTime(String icon, int time) {
        int code = code(icon);
        // Night codes force part 3, and other parts are clamped into 0..3. For example, code 12
        // (RAIN) with time 5 gives the rain night background, and with time 1 it gives the rain
        // noon entry.
        int part = code >= 33 ? 3 : Math.max(0, Math.min(3, time));
        return BACKGROUNDS[KIND[code]][part];
    }

    public static boolean isNightBackground(int background) {
        for (int[] kind : BACKGROUNDS) {
            // Only column 3 holds night backgrounds, so an id counts as night only when it equals
            // one of those seven.
            if (kind[3] == background) {
                return true;
            }
        }
        return false;
    }

    /**
     * Foreground for the part of the day.
     */
    public static int getAccForegroundByTime(int time) {
        // Parts 0 and 1, and also negative values, give the day foreground; 2 and above give the
        // night one.
        return time < 2 ? R.drawable.foreground_day : R.drawable.foreground_night;
    }

    public static int getBgCityManager(String icon) {
        // Uses part 0, yet a night code still gets its night background because of the forced part
        // 3.
        return getAccBackgroundByTime(icon, 0);
    }

    public static int getBgWeatherForcast(String icon) {
        return getAccBackgroundByTime(icon, 0);
    }

    public static int getBgPopForcast(String icon) {
        return getAccBackgroundByTime(icon, 0);
    }

    /**
     * The local tip for the weather of the icon; the morning tip speaks of today, the other of
     * tomorrow.
     */
    public static String getForcastTip(boolean isMorning, String icon, int dayOfWeek) {
        String[] tips = WeatherApplication.getContext().getResources().getStringArray(
                isMorning ? R.array.forcast_tips_today : R.array.forcast_tips_tomorrow);
        // The icon's kind indexes the tip array, so each array needs at least seven tips in kind
        // order. For example, "18" is RAIN and reads entry 3.
        return tips[KIND[code(icon)]];
    }
}
