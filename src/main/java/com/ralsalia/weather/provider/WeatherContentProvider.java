/*
 * Exposes four tables of the DBHelper database (current, city, forecast and unitinfo) through a
 * URI table. query turns each matched path code into a table and a projection map, and on an item
 * path it adds a WHERE term taken from the last path segment. update writes only the current
 * table. query registers each cursor for change notification on its URI and update fires that
 * notification, so open cursors hear of writes made here. onCreate must run before query or
 * update, since both use the helper it builds.
 */
package com.ralsalia.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Serves the "com.ralsalia.provider.weatherinfo" authority, the same one WeatherInfo builds its URIs
 * from. Only query and update touch the database, and update accepts only the "current" paths.
 */
public class WeatherContentProvider extends ContentProvider {

    /**
     * Created in onCreate. query and update dereference it, so neither works before onCreate has
     * run.
     */
    private DBHelper dbHelper = null;

    private static final UriMatcher uriMatcher;
    static {
        // Each path maps to a code that query, getType and update switch on. A '#' segment matches
        // digits only, so query pastes only a digit run into its SQL text.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "current", 1);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "current/#", 2);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "city", 3);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "city/#", 4);
        // The daily paths are served from the forecast table; see query cases 5 and 6.
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "daily", 5);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "daily/#", 6);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "unitinfo", 7);
        uriMatcher.addURI("com.ralsalia.provider.weatherinfo", "unitinfo/#", 8);
    }

    /**
     * These maps list the columns a caller may name for each table, and each name maps to itself.
     */
    private static HashMap<String, String> currentProjectionMap;
    private static HashMap<String, String> cityProjectionMap;
    private static HashMap<String, String> forecastProjectionMap;
    private static HashMap<String, String> unitinfoProjectionMap;
    static {

        currentProjectionMap = new HashMap<String, String>();
        currentProjectionMap.put("locationKey", "locationKey");
        currentProjectionMap.put("icon", "icon");
        currentProjectionMap.put("temp", "temp");
        currentProjectionMap.put("tempLow", "tempLow");
        currentProjectionMap.put("tempHigh", "tempHigh");
        currentProjectionMap.put("text", "text");
        currentProjectionMap.put("preciptation", "preciptation");
        currentProjectionMap.put("uv_index", "uv_index");
        currentProjectionMap.put("wind", "wind");
        currentProjectionMap.put("pressure", "pressure");
        currentProjectionMap.put("visibility", "visibility");
        currentProjectionMap.put("humidity", "humidity");
        currentProjectionMap.put("realfeel", "realfeel");
        currentProjectionMap.put("winddir", "winddir");
        currentProjectionMap.put("isdaytime", "isdaytime");

        cityProjectionMap = new HashMap<String, String>();
        cityProjectionMap.put("locationKey", "locationKey");
        cityProjectionMap.put("cityName", "cityName");
        cityProjectionMap.put("updateTime", "updateTime");
        cityProjectionMap.put("state", "state");
        cityProjectionMap.put("isautolocate", "isautolocate");
        cityProjectionMap.put("notice", "notice");

        forecastProjectionMap = new HashMap<String, String>();
        forecastProjectionMap.put("locationKey", "locationKey");
        forecastProjectionMap.put("icon", "icon");
        forecastProjectionMap.put("phrase", "phrase");
        forecastProjectionMap.put("low", "low");
        forecastProjectionMap.put("high", "high");
        forecastProjectionMap.put("week", "week");
        forecastProjectionMap.put("date", "date");

        unitinfoProjectionMap=new HashMap<String,String>();
        unitinfoProjectionMap.put("isUnitC","isUnitC");
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database itself is opened by the first query or update.
        dbHelper = new DBHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An unmatched URI, including the hourly path that WeatherInfo defines, ends in the
        // IllegalArgumentException below rather than a null cursor.
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("current");
                // With a projection map set, a null projection selects every column listed in the
                // map.
                qb.setProjectionMap(currentProjectionMap);
                break;
            case 2:
                qb.setTables("current");
                qb.setProjectionMap(currentProjectionMap);
                // The segment is appended as literal text. For .../current/42 the builder adds
                // locationKey=42 and ANDs it with the caller's selection, whose placeholders alone
                // take selectionArgs.
                qb.appendWhere("locationKey" + "=" + uri.getPathSegments().get(1));
                break;
            case 3:
                qb.setTables("city");
                qb.setProjectionMap(cityProjectionMap);
                break;
            case 4:
                qb.setTables("city");
                qb.setProjectionMap(cityProjectionMap);
                qb.appendWhere("locationKey" + "=" + uri.getPathSegments().get(1));
                break;
            case 5:
                qb.setTables("forecast");
                qb.setProjectionMap(forecastProjectionMap);
                break;
            case 6:
                qb.setTables("forecast");
                qb.setProjectionMap(forecastProjectionMap);
                qb.appendWhere("locationKey" + "=" + uri.getPathSegments().get(1));
                break;
            case 7:
                qb.setTables("unitinfo");
                qb.setProjectionMap(unitinfoProjectionMap);
                break;
            case 8:
                qb.setTables("unitinfo");
                qb.setProjectionMap(unitinfoProjectionMap);
                // Filters unitinfo on isUnitC rather than on a row id, so .../unitinfo/1 returns
                // the rows whose isUnitC is 1.
                qb.appendWhere("isUnitC"+"="+uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Uri error！ " + uri);
        }
        // A readable handle is enough here because the builder only reads.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // the sort order is passed on to the builder
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on this URI. The notifyChange in update, on this URI or on a child
        // such as .../current/42 for a .../current cursor, then reaches the cursor's observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Collection paths get a dir type and '#' item paths get an item type. The current table's
        // types use the name weather.
        String mimeType;
        switch (uriMatcher.match(uri)) {
            case 1:
                mimeType = "vnd.android.cursor.dir/vnd.tct.provider.weather";
                break;
            case 2:
                mimeType = "vnd.android.cursor.item/vnd.tct.provider.weather";
                break;
            case 3:
                mimeType = "vnd.android.cursor.dir/vnd.tct.provider.city";
                break;
            case 4:
                mimeType = "vnd.android.cursor.item/vnd.tct.provider.city";
                break;
            case 5:
                mimeType = "vnd.android.cursor.dir/vnd.tct.provider.daily";
                break;
            case 6:
                mimeType = "vnd.android.cursor.item/vnd.tct.provider.daily";
                break;
            case 7:
                mimeType="vnd.android.cursor.dir/vnd.tct.provider.unitinfo";
                break;
            case 8:
                mimeType="vnd.android.cursor.item/vnd.tct.provider.unitinfo";
                break;
            default:
                throw new IllegalArgumentException("Unknow URI " + uri);
        }
        return mimeType;
    }

    /**
     * Returns null for every URI and never touches the database.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // nothing need to be do
        return null;
    }

    /**
     * Reports 0 rows for every URI, and nothing is removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // nothing need to be do
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Opened before the URI is checked, so an unmatched URI still opens the database before
        // the exception is thrown.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updateCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                updateCount = db.update("current", values, selection, selectionArgs);
                break;
            case 2:
                String id = uri.getPathSegments().get(1);
                // Example: .../current/42 with selection temp>? becomes locationKey=42 AND
                // (temp>?). An empty selection leaves locationKey=42 alone.
                updateCount = db.update("current", values,
                        "locationKey" + "=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("URI erro :" + uri);
        }
        // Fires even when no row changed, and only after a matched URI, since the default case
        // throws first.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }
}
