/*
 * Holds the current conditions of one city and copies them to and from one row reached through the
 * current table's URI plus the location key. save builds every column from the fields and hands a
 * one-row list to WeatherDataBaseUtils.replaceRows. restore reads the same columns back by name,
 * so the column names in the two methods must stay identical. Setters and getters only change the
 * in-memory copy; nothing reaches the database until save is called.
 */
package com.ralsalia.weather.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.io.Serializable;
import java.util.Collections;

/**
 * Current conditions of one city, a row of the "current" table. Temperatures are Celsius text,
 * speeds km/h and distances km, as the metric reply gives them.
 */
public class Current implements Entity, Serializable {
    /**
     * The key is the row's address; it is set only by the constructor and updateLocationKey.
     */
    private String locationKey;
    private String weatherIcon;
    private String weatherText;
    private String temperature;
    private String lowTemp;
    private String highTemp;
    private String precipitation;
    private String uvIndex;
    private String windSpeed;
    private String windDirectionDescrible;
    private String pressure;
    private String pressure_unit;
    private String visibility;
    private String humidity;
    private String realfeel;
    private String dew;
    /**
     * An int written to and read from the isdaytime column unchanged, with no mapping to a
     * boolean.
     */
    private int isDayTime;
    private String url;

    public Current() {
    }

    /**
     * The key given here picks the row that save, restore and remove use.
     */
    public Current(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * Built from locationKey on each call, so all database methods follow the current key.
     */
    private Uri itemUri() {
        return Uri.withAppendedPath(WeatherDataBaseUtils.TableCurrent.contentUri, locationKey);
    }

    /**
     * Replaces the stored row of this city.
     */
    @Override
    public boolean save(Context context) {
        // Without a key there is no row address, so nothing is written and false is returned.
        if (locationKey == null || context == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("locationKey", locationKey);
        // Column names differ from field names: weatherIcon goes to icon, temperature to temp and
        // lowTemp to tempLow. The precipitation column is spelled preciptation. restore reads the
        // same spellings, so renaming one side alone breaks the round trip.
        values.put("icon", weatherIcon);
        values.put("text", weatherText);
        values.put("temp", temperature);
        values.put("tempLow", lowTemp);
        values.put("tempHigh", highTemp);
        values.put("preciptation", precipitation);
        values.put("uv_index", uvIndex);
        values.put("wind", windSpeed);
        values.put("winddir", windDirectionDescrible);
        values.put("pressure", pressure);
        values.put("pressure_unit", pressure_unit);
        values.put("visibility", visibility);
        values.put("humidity", humidity);
        values.put("realfeel", realfeel);
        values.put("dew", dew);
        values.put("isdaytime", isDayTime);
        values.put("url", url);
        // Wrapped in a single-element list because replaceRows takes a list of rows; the result is
        // whatever replaceRows reports.
        return WeatherDataBaseUtils.replaceRows(context, itemUri(), Collections.singletonList(values));
    }

    public boolean restore(Context context) {
        Cursor cursor = context.getContentResolver().query(itemUri(), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            // With no stored row the fields keep their earlier values and false is returned.
            if (!cursor.moveToFirst()) {
                return false;
            }
            // Each column is looked up by name, so the order of the table's columns does not
            // matter.
            weatherIcon = cursor.getString(cursor.getColumnIndex("icon"));
            weatherText = cursor.getString(cursor.getColumnIndex("text"));
            temperature = cursor.getString(cursor.getColumnIndex("temp"));
            lowTemp = cursor.getString(cursor.getColumnIndex("tempLow"));
            highTemp = cursor.getString(cursor.getColumnIndex("tempHigh"));
            precipitation = cursor.getString(cursor.getColumnIndex("preciptation"));
            uvIndex = cursor.getString(cursor.getColumnIndex("uv_index"));
            windSpeed = cursor.getString(cursor.getColumnIndex("wind"));
            windDirectionDescrible = cursor.getString(cursor.getColumnIndex("winddir"));
            pressure = cursor.getString(cursor.getColumnIndex("pressure"));
            pressure_unit = cursor.getString(cursor.getColumnIndex("pressure_unit"));
            visibility = cursor.getString(cursor.getColumnIndex("visibility"));
            humidity = cursor.getString(cursor.getColumnIndex("humidity"));
            realfeel = cursor.getString(cursor.getColumnIndex("realfeel"));
            dew = cursor.getString(cursor.getColumnIndex("dew"));
            isDayTime = cursor.getInt(cursor.getColumnIndex("isdaytime"));
            url = cursor.getString(cursor.getColumnIndex("url"));
            return true;
        } finally {
            // Closed in finally so the cursor is released on every return path, including the
            // early false.
            cursor.close();
        }
    }

    public boolean remove(Context context) {
        return context.getContentResolver().delete(itemUri(), null, null) >= 0;
    }

    /**
     * Moves the stored row to a new key.
     */
    public boolean updateLocationKey(Context context, String newKey) {
        // The URI is taken before the field changes, so the row under the old key is the one
        // moved. locationKey takes newKey even when the update fails. Unlike City, no prefix is
        // stripped here.
        boolean result = WeatherDataBaseUtils.updateLocationKey(context, itemUri(), newKey);
        locationKey = newKey;
        return result;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirectionDescrible() {
        return windDirectionDescrible;
    }

    public void setWindDirectionDescrible(String windDirectionDescrible) {
        this.windDirectionDescrible = windDirectionDescrible;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getPressure_unit() {
        return pressure_unit;
    }

    public void setPressure_unit(String pressure_unit) {
        this.pressure_unit = pressure_unit;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getRealfeel() {
        return realfeel;
    }

    public void setRealfeel(String realfeel) {
        this.realfeel = realfeel;
    }

    public String getDew() {
        return dew;
    }

    public void setDew(String dew) {
        this.dew = dew;
    }

    public int getIsDayTime() {
        return isDayTime;
    }

    public void setIsDayTime(int isDayTime) {
        this.isDayTime = isDayTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Current[" + locationKey + ", " + weatherText + ", " + temperature + "]";
    }
}
