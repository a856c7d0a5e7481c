/*
 * Maps one city between its fields and a single row reached through a content URI built from the
 * city table's URI and the location key. save writes the columns built by toValues, either
 * updating an existing row or inserting a new one at the next sort position. restore reads every
 * column back into the fields. All of these go through itemUri, so the location key must be set
 * before any database call. The other update methods each write one column, and updateLocationKey
 * also rewrites the key the URI depends on.
 */
package com.ralsalia.weather.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.io.Serializable;

/**
 * One stored city, a row of the "city" table keyed by its location key.
 */
public class City implements Entity, Serializable {
    /**
     * Stripped by updateLocationKey so that stored keys carry no prefix.
     */
    private static final String KEY_PREFIX = "cityId:";

    private String locationKey;
    private String latitude;
    private String longitude;
    private String cityName;
    private String englishName;
    private String country;
    private String state;
    private String updateTime;
    private boolean isAutoLocate;
    private String notice;
    private String dayUrl;
    private int sort;

    public City() {
    }

    public City(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * Recomputed on every call, so after locationKey changes the object addresses the new row.
     */
    private Uri itemUri() {
        return Uri.withAppendedPath(WeatherDataBaseUtils.TableCity.contentUri, locationKey);
    }

    /**
     * Column names here must match the ones restore reads. The boolean is stored as 1 or 0, and
     * restore treats only 1 as true.
     */
    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("locationKey", locationKey);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("cityName", cityName);
        values.put("englishName", englishName);
        values.put("country", country);
        values.put("state", state);
        values.put("updateTime", updateTime);
        values.put("isautolocate", isAutoLocate ? 1 : 0);
        values.put("notice", notice);
        values.put("dayUrl", dayUrl);
        values.put("sort", sort);
        return values;
    }

    /**
     * Updates the stored row, keeping its place in the list, or inserts a new row at the end.
     */
    @Override
    public boolean save(Context context) {
        if (locationKey == null || context == null) {
            return false;
        }
        // The time is stamped on the object before the values are built, so both the update and
        // the insert carry it.
        updateTime = String.valueOf(System.currentTimeMillis());
        ContentValues values = toValues();
        if (checkExist(context)) {
            // Dropping sort keeps the city's stored list position on update, whatever the
            // in-memory sort holds; the field itself is left unchanged.
            values.remove("sort");
            return context.getContentResolver().update(itemUri(), values, null, null) > 0;
        }
        // A new city without a position goes after the last one: if getLastSortId returns 3, the
        // city gets 4. A positive sort set by the caller is kept as is.
        if (sort <= 0) {
            WeatherSet set = new WeatherSet();
            set.restoreCity(context);
            sort = set.getLastSortId() + 1;
            values.put("sort", sort);
        }
        return context.getContentResolver().insert(itemUri(), values) != null;
    }

    public boolean restore(Context context) {
        Cursor cursor = context.getContentResolver().query(itemUri(), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            // An empty result leaves every field untouched and returns false.
            if (!cursor.moveToFirst()) {
                return false;
            }
            latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            longitude = cursor.getString(cursor.getColumnIndex("longitude"));
            cityName = cursor.getString(cursor.getColumnIndex("cityName"));
            englishName = cursor.getString(cursor.getColumnIndex("englishName"));
            country = cursor.getString(cursor.getColumnIndex("country"));
            state = cursor.getString(cursor.getColumnIndex("state"));
            updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            isAutoLocate = cursor.getInt(cursor.getColumnIndex("isautolocate")) == 1;
            notice = cursor.getString(cursor.getColumnIndex("notice"));
            dayUrl = cursor.getString(cursor.getColumnIndex("dayUrl"));
            sort = cursor.getInt(cursor.getColumnIndex("sort"));
            return true;
        } finally {
            cursor.close();
        }
    }

    public boolean remove(Context context) {
        return context.getContentResolver().delete(itemUri(), null, null) > 0;
    }

    public boolean checkExist(Context context) {
        // Only the key column is fetched, since only the row count matters.
        Cursor cursor = context.getContentResolver().query(itemUri(), new String[]{"locationKey"},
                null, null, null);
        try {
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Stamps the stored row with the current time.
     */
    public boolean updateTime(Context context) {
        // Unlike save, this touches only updateTime and never inserts: with no stored row it
        // returns false.
        updateTime = String.valueOf(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("updateTime", updateTime);
        return context.getContentResolver().update(itemUri(), values, null, null) > 0;
    }

    /**
     * Writes only the sort column, and sets the field whether or not a row was updated.
     */
    public boolean updateSort(Context context, int sort) {
        this.sort = sort;
        ContentValues values = new ContentValues();
        values.put("sort", sort);
        return context.getContentResolver().update(itemUri(), values, null, null) > 0;
    }

    /**
     * Moves the stored row to a new key. A key stored with the old "cityId:" prefix loses it.
     */
    public boolean updateLocationKey(Context context, String newKey) {
        if (newKey != null && newKey.startsWith(KEY_PREFIX)) {
            newKey = newKey.substring(KEY_PREFIX.length());
        }
        // itemUri() is evaluated before locationKey changes, so the row under the old key is the
        // one moved. The field takes the new key even when the update reports failure. Example:
        // "cityId:123" becomes "123".
        boolean result = WeatherDataBaseUtils.updateLocationKey(context, itemUri(), newKey);
        locationKey = newKey;
        return result;
    }

    /**
     * The notice as stored for this city.
     */
    public String getNotice(Context context) {
        // Reads the whole row, so when the row exists any unsaved in-memory change to the other
        // fields is overwritten. With no row, the current notice is returned.
        restore(context);
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getIsAutoLocate() {
        return isAutoLocate;
    }

    public void setIsAutoLocate(boolean isAutoLocate) {
        this.isAutoLocate = isAutoLocate;
    }

    public void setDayUrl(String dayUrl) {
        this.dayUrl = dayUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "City[" + locationKey + ", " + cityName + ", " + country + "]";
    }
}
