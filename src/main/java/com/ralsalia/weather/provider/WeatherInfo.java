/*
 * Holds the content URIs of the com.ralsalia.provider.weatherinfo authority, one nested class per
 * table path, and each class also carries the BaseColumns _ID and _COUNT column names.
 */
package com.ralsalia.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class WeatherInfo {
    private static final String AUTHORITY = "com.ralsalia.provider.weatherinfo";

    public static final class Current implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/current");
    }

    public static final class CityInfo implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/city");
    }

    public static final class DailyInfo implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/daily");
    }

    /**
     * WeatherContentProvider matches no hourly path, so its query throws IllegalArgumentException
     * for this URI.
     */
    public static final class HourlyInfo implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/hourly");
    }

    public static final class UnitInfo implements BaseColumns{
        public static final Uri contentUri=Uri.parse("content://"+AUTHORITY+"/unitinfo");
    }
}
