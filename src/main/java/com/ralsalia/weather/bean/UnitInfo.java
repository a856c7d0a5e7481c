package com.ralsalia.weather.bean;

import android.content.ContentValues;
import android.content.Context;

import com.ralsalia.weather.provider.WeatherDataBaseUtils;

/**
 * The temperature unit choice, one row of the "unitinfo" table keyed by locationKey.
 */
public class UnitInfo {
    private String locationKey;
    private boolean isUnitC;

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setIsUnitC(boolean isUnitC) {
        this.isUnitC = isUnitC;
    }

    /**
     * Updates the row of this key, or inserts it when there is none yet.
     */
    public boolean save(Context context) {
        ContentValues values = new ContentValues();
        values.put("locationKey", locationKey);
        values.put("isUnitC", isUnitC ? 1 : 0);
        String[] args = new String[]{locationKey};
        if (context.getContentResolver().update(WeatherDataBaseUtils.TableUnitinfo.contentUri,
                values, "locationKey=?", args) > 0) {
            return true;
        }
        return context.getContentResolver().insert(WeatherDataBaseUtils.TableUnitinfo.contentUri,
                values) != null;
    }
}
