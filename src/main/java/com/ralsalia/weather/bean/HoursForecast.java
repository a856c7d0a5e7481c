/*
 * Keeps one city's hourly forecast as a list of Hour records and moves it to and from a content
 * provider. save writes one row per hour, carrying the key, the hour's list position as idx and
 * the hour as Gson JSON. restore queries the same key-specific URI sorted by idx and turns each
 * JSON text back into an Hour, so list order survives the round trip. remove deletes through that
 * URI. All three rely on locationKey, which only the one-argument constructor sets.
 */
package com.ralsalia.weather.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The hourly forecast of one city, one row per hour in the "hourly" table ordered by idx.
 */
public class HoursForecast implements Entity, Serializable {
    private String locationKey;
    /**
     * getHours hands out this live list, so parsers fill the forecast by adding to it directly.
     */
    private ArrayList<Hour> hours = new ArrayList<Hour>();

    public HoursForecast() {
    }

    public HoursForecast(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * Appends the key as one path segment to the hourly table URI. For example, key "123" gives
     * contentUri + "/123", and all three operations address rows through it.
     */
    private Uri itemUri() {
        return Uri.withAppendedPath(WeatherDataBaseUtils.TableHourly.contentUri, locationKey);
    }

    @Override
    public boolean save(Context context) {
        // With no key the rows could not be attributed to a city, so nothing is written.
        if (locationKey == null || context == null) {
            return false;
        }
        List<ContentValues> rows = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < hours.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("locationKey", locationKey);
            // The position, from 0 to size - 1, is what restore sorts on to rebuild the original
            // order.
            values.put("idx", i);
            // Gson stores every Hour field. On restore, fields absent from an older row keep their
            // defaults (null, or 0 for the probability).
            values.put("detail", gson.toJson(hours.get(i)));
            rows.add(values);
        }
        // An empty list still makes this call, with an empty rows list.
        return WeatherDataBaseUtils.replaceRows(context, itemUri(), rows);
    }

    public boolean restore(Context context) {
        // Only detail is projected, so column 0 below is always the JSON text.
        Cursor cursor = context.getContentResolver().query(itemUri(), new String[]{"detail"},
                null, null, "idx");
        // A null cursor returns false and leaves the current list untouched.
        if (cursor == null) {
            return false;
        }
        try {
            Gson gson = new Gson();
            // Cleared first so restore replaces rather than appends. A key with no rows leaves the
            // list empty and still returns true.
            hours.clear();
            while (cursor.moveToNext()) {
                hours.add(gson.fromJson(cursor.getString(0), Hour.class));
            }
            return true;
        } finally {
            // Runs even when Gson throws on a bad row. The exception then propagates with the list
            // partly filled.
            cursor.close();
        }
    }

    public boolean remove(Context context) {
        // delete returns the number of rows removed, so this is true even when no row matched.
        return context.getContentResolver().delete(itemUri(), null, null) >= 0;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public List<Hour> getHours() {
        return hours;
    }

    public int getSize() {
        return hours.size();
    }

    /**
     * One forecast hour. The time is "HH:mm" local to the city, the temperature Celsius text, the
     * precipitation probability a percentage and the wind speed km/h.
     */
    public static class Hour implements Serializable {
        private String time;
        private String icon;
        private String iconPhrase;
        private String temp;
        private int precipitationProbability;
        private String windDirection;
        private String windSpeed;
        private String url;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIconPhrase() {
            return iconPhrase;
        }

        public void setIconPhrase(String iconPhrase) {
            this.iconPhrase = iconPhrase;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public int getPrecipitationProbability() {
            return precipitationProbability;
        }

        public void setPrecipitationProbability(int precipitationProbability) {
            this.precipitationProbability = precipitationProbability;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
