package com.ralsalia.weather.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralsalia.weather.provider.WeatherDataBaseUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one Weather per stored city, in the order restoreCity loads them.
 */
public class WeatherSet {

    private ArrayList<Weather> weatherList = new ArrayList<Weather>();

    public WeatherSet() {
    }

    public ArrayList<Weather> getWeatherList() {
        return this.weatherList;
    }

    /**
     * Relies on the list being ordered by ascending sort, so the last entry carries the highest
     * sort. Returns 0 when the list is empty.
     */
    public synchronized int getLastSortId() {
        if (weatherList.size() == 0)
            return 0;
        else
            return weatherList.get(weatherList.size() - 1).getCity().getSort();
    }

    /**
     * The list is cleared before querying, so a failure leaves it empty or partly filled.
     */
    public synchronized boolean restoreCity(Context context) {
        boolean result = true;
        weatherList.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WeatherDataBaseUtils.TableCity.contentUri,
                    new String[]{"sort", "locationKey", "latitude", "longitude", "cityName", "country",
                    "state", "updateTime", "isautolocate", "notice", "dayUrl"}, null, null,
                    "sort", null);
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
                // Keys with this prefix go through updateLocationKey before the Weather is built.
                // The Weather's parts then use whatever key the city holds after that call.
                if (city.getLocationKey().startsWith("cityId:")) {
                    city.updateLocationKey(context, city.getLocationKey());
                }
                Weather weather = new Weather(city);
                weatherList.add(weather);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The finally block runs on the early return too. The cursor is null there, so nothing
            // is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Restore the weather information of every city in the list.
     * 
     * @param context
     *            The Application context.
     * @return If restore result is OK, return TRUE, otherwise return FALSE.
     */
    public synchronized boolean restoreWeather(Context context) {
        // An empty list returns false. The loop stops at the first city that fails, so later
        // cities are not restored.
        boolean result = !isEmpty();
        if (result) {
            Iterator<Weather> iterator = weatherList.iterator();
            while (iterator.hasNext()) {
                Weather weather = iterator.next();
                result = weather.restoreWeather(context);
                if (!result)
                    break;
                weather.setWeatherAlerts(Alerts.restore(context, weather.getCity().getLocationKey()));
            }
        }
        return result;
    }

    /**
     * Restore the weather information at the specified index, taken modulo the list size.
     * 
     * @param context
     *            The Application context.
     * @param index
     *            The Weather List Index.
     * @return If restore result is OK, return TRUE, otherwise return FALSE.
     */
    public synchronized boolean restoreWeather(Context context, int index) {
        boolean result;
        if (isEmpty()) {
            result = false;
        } else {
            // The index wraps, so index 5 in a list of 3 gives 2. A negative index stays negative
            // after % and makes get throw.
            index = index % weatherList.size();
            Weather weather = weatherList.get(index);
            result = weather.restoreWeather(context);
            if (result) {
                weather.setWeatherAlerts(Alerts.restore(context, weather.getCity().getLocationKey()));
            }
        }
        return result;
    }

    /**
     * Return the weather list size.
     * 
     * @return The weather list size.
     */
    public int getSize() {
        return isEmpty() ? 0 : weatherList.size();
    }

    /**
     * Return the City of the specified index weather info.
     * 
     * @param index
     *            The Weather List Index.
     * @return The City of the specified index weather info
     */
    public City getCity(int index) {
        Weather weather = getWeather(index);
        return weather != null ? weather.getCity() : null;
    }

    /**
     * Uses the same wrapped index as getWeather. Returns false when the list is empty.
     */
    public boolean removeCity(Context context, int index) {
        Weather weather = getWeather(index);
        return weather != null ? weather.removeCity(context) : false;
    }

    /**
     * Return the Weather of the specified index.
     * 
     * @param index
     *            The Weather List Index.
     * @return The Weather of the specified index.
     */
    public Weather getWeather(int index) {
        // The index wraps modulo the size, as in restoreWeather. Returns null for an empty list.
        Weather weather;
        if (weatherList != null && weatherList.size() > 0) {
            index = index % weatherList.size();
            weather = weatherList.get(index);
        } else {
            weather = null;
        }
        return weather;
    }

    /**
     * Set the Weather to the specified index of the current list.
     * 
     * @param index
     *            The Weather List Index.
     * @param weather
     *            The Weather info need to set.
     */
    public void setWeather(int index, Weather weather) {
        if (weatherList != null && weather != null) {
            // Inserts and shifts later entries rather than replacing one. The index is not wrapped
            // here and must be between 0 and the size. A null weather is ignored.
            weatherList.add(index, weather);
        }
    }

    /**
     * Deletes the stored city and weather at the index and drops it from the list, so later
     * entries move up by one.
     */
    public boolean removeWeather(Context context, int index) {
        Weather weather = getWeather(index);
        if (weather == null) {
            return false;
        }
        weatherList.remove(weather);
        return weather.removeWeather(context);
    }

    /**
     * Return the Location Key of the specified index weather info.
     * 
     * @param index
     *            The Weather List Index.
     * @return The Location Key of the specified index weather info.
     */
    public String getLocationKey(int index) {
        City city = getCity(index);
        return city != null ? city.getLocationKey() : null;
    }

    /**
     * Return the Index of the specified Location Key.
     * 
     * @param locationKey
     *            The Location Key.
     * @return The Index of the specified Location Key.
     */
    public int getIndex(String locationKey) {
        // Returns the first matching index, or -1 for an empty key, an empty list or no match.
        if (TextUtils.isEmpty(locationKey) || weatherList == null
                || weatherList.isEmpty())
            return -1;

        for (int i = 0; i < weatherList.size(); i++) {
            String matchLocationKey = getLocationKey(i);
            if (locationKey.equals(matchLocationKey))
                return i;
        }
        return -1;
    }

    public boolean isEmpty() {
        return weatherList != null ? weatherList.isEmpty() : true;
    }

    public void clear() {
        weatherList.clear();
    }
}
