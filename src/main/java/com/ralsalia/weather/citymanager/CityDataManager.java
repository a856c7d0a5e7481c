/*
 * Process-wide singleton that loads the stored city list from the city content provider into
 * Weather objects, ordered by sort value. Only the city fields are filled; each Weather's current,
 * daily and hourly parts stay empty until they are restored. restoreCity must run before
 * getLastSortId reflects the stored cities. Both methods are synchronized on the instance, so a
 * reader never sees the list half rebuilt.
 */
package com.ralsalia.weather.citymanager;

import android.database.Cursor;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.util.ArrayList;

public class CityDataManager {
    /**
     * Kept in ascending sort order, because the query orders rows by "sort".
     */
    private ArrayList<Weather> cities = new ArrayList<Weather>();

    /**
     * The instance is created by class initialization on the first getInstance call, and the JVM
     * runs that only once.
     */
    private static class Holder {
        private static final CityDataManager instance = new CityDataManager();
    }

    public static CityDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * Because the list is ordered by sort, the last entry holds the largest value. For example,
     * sorts 1, 2 and 5 give 5. An empty list gives 0.
     */
    public synchronized int getLastSortId() {
        if (cities.size() == 0)
            return 0;
        else
            return cities.get(cities.size() - 1).getCity().getSort();
    }

    public synchronized boolean restoreCity() {
        boolean result = true;
        // The list is cleared first, so after a failure it holds only the rows read before the
        // failure.
        cities.clear();
        Cursor cursor = null;
        try {
            cursor = WeatherApplication.getInstance().getContentResolver().query(WeatherDataBaseUtils.TableCity.contentUri,
                    new String[]{"sort", "locationKey", "latitude", "longitude", "cityName", "country",
                    "state", "updateTime", "isautolocate", "notice", "dayUrl"}, null, null,
                    "sort", null);
            // No cursor means nothing was loaded; the finally block still runs but has nothing to
            // close.
            if (cursor == null) {
                return false;
            }
            while (cursor.moveToNext()) {
                City city = new City();
                city.setLocationKey(cursor.getString(cursor
                        .getColumnIndex("locationKey")));
                city.setLatitude(cursor.getString(cursor
                        .getColumnIndex("latitude")));
                city.setLongitude(cursor.getString(cursor
                        .getColumnIndex("longitude")));
                city.setCityName(cursor.getString(cursor
                        .getColumnIndex("cityName")));
                city.setCountry(cursor.getString(cursor
                        .getColumnIndex("country")));
                city.setState(cursor.getString(cursor
                        .getColumnIndex("state")));
                city.setUpdateTime(cursor.getString(cursor
                        .getColumnIndex("updateTime")));
                city.setIsAutoLocate(cursor.getInt(cursor
                        .getColumnIndex("isautolocate")) == 1);
                city.setNotice(cursor.getString(cursor
                        .getColumnIndex("notice")));
                city.setDayUrl(cursor.getString(cursor
                        .getColumnIndex("dayUrl")));
                city.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                // Keys that start with "cityId:" are passed to updateLocationKey with the
                // application context. A null key throws here, which the catch below turns into
                // false.
                if (city.getLocationKey().startsWith("cityId:")) {
                    city.updateLocationKey(WeatherApplication.getInstance(), city.getLocationKey());
                }
                Weather weather = new Weather(city);
                cities.add(weather);
            }
        } catch (Exception e) {
            // Any exception stops loading and returns false; the cities already added stay in the
            // list.
            e.printStackTrace();
            result = false;
        } finally {
            // The cursor is closed on every path, including the early return and exceptions.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
