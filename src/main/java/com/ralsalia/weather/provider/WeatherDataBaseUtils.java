package com.ralsalia.weather.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * URIs for the "com.ralsalia.weather.provider.WeatherProvider" authority, which WeatherProvider
 * matches.
 */
public class WeatherDataBaseUtils {
    private static final String AUTHORTY = "com.ralsalia.weather.provider.WeatherProvider";

    public static final class TableCurrent {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORTY + "/current");
    }

    public static final class TableCity {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORTY + "/city");
    }

    public static final class TableForecast {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORTY + "/forecast");
    }

    /**
     * Only WeatherProvider serves "hourly". There is no such path under WeatherInfo's authority.
     */
    public static final class TableHourly {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORTY + "/hourly");
    }

    public static final class TableUnitinfo {
        public static final Uri contentUri = Uri.parse("content://" + AUTHORTY + "/unitinfo");
    }

    /**
     * Moves the rows behind an item URI such as ".../city/KEY" to a new location key. Returns
     * whether a row was moved.
     */
    public static boolean updateLocationKey(Context context, Uri itemUri, String newKey) {
        ContentValues values = new ContentValues();
        values.put("locationKey", newKey);
        return context.getContentResolver().update(itemUri, values, null, null) > 0;
    }

    /**
     * Replaces the rows behind an item URI with the given ones in one transaction of
     * WeatherProvider, so a reader never finds them gone. Returns whether all were stored.
     */
    public static boolean replaceRows(Context context, Uri itemUri, List<ContentValues> rows) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(itemUri).build());
        for (ContentValues values : rows) {
            operations.add(ContentProviderOperation.newInsert(itemUri).withValues(values).build());
        }
        try {
            context.getContentResolver().applyBatch(AUTHORTY, operations);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
