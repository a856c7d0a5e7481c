/*
 * Opens or creates weather.db with five tables tied together by a city's locationKey: cities,
 * current conditions, daily forecast, hourly forecast and a per-city unit flag. On any version
 * change every table is dropped and created again empty, so the stored weather is gone until it is
 * fetched again.
 */
package com.ralsalia.weather.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather database behind WeatherProvider and WeatherContentProvider. Version 3 and above keep
 * the unit settings in the default preferences, which the screens check through dbVersion.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final int databaseVersion = 3;
    /**
     * Both constants hold the same value, so raising databaseVersion also changes what the screens
     * see through dbVersion.
     */
    public static final int dbVersion = databaseVersion;
    private static final String DATABASE_NAME = "weather.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // locationKey is UNIQUE only here, so a second insert of the same city key fails. The
        // weather tables can hold several rows per key, told apart by idx where they have it.
        db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, sort INTEGER,"
                + " locationKey TEXT UNIQUE, latitude TEXT, longitude TEXT, cityName TEXT,"
                + " englishName TEXT, country TEXT, state TEXT, updateTime TEXT,"
                + " isautolocate INTEGER, notice TEXT, dayUrl TEXT)");
        db.execSQL("CREATE TABLE current (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " locationKey TEXT, icon TEXT, text TEXT, temp TEXT, tempLow TEXT, tempHigh TEXT,"
                + " preciptation TEXT, uv_index TEXT, wind TEXT, winddir TEXT, pressure TEXT,"
                + " pressure_unit TEXT, visibility TEXT, humidity TEXT, realfeel TEXT, dew TEXT,"
                + " isdaytime INTEGER, url TEXT)");
        db.execSQL("CREATE TABLE forecast (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " locationKey TEXT, idx INTEGER, icon TEXT, phrase TEXT, low TEXT, high TEXT,"
                + " week TEXT, date TEXT, dayUrl TEXT, detail TEXT)");
        db.execSQL("CREATE TABLE hourly (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " locationKey TEXT, idx INTEGER, detail TEXT)");
        db.execSQL("CREATE TABLE unitinfo (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " locationKey TEXT, isUnitC INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The stored data is a cache of the weather service, so it is rebuilt.
        for (String table : new String[]{"city", "current", "forecast", "hourly", "unitinfo"}) {
            // IF EXISTS lets the drop succeed for a table the older schema did not have.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
