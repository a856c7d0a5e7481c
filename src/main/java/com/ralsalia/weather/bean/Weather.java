/*
 * Holds one city together with its current conditions, daily forecast, hourly forecast and alerts,
 * and passes save, restore and remove calls on to each part. The current, daily and hourly parts
 * are keyed by the city's location key, so the city has to be set before they are built or
 * restored. The combined save, restore and remove methods stop at the first part that fails, so
 * earlier parts may already be written or deleted. Alerts are only set from outside and are never
 * saved or removed here.
 */
package com.ralsalia.weather.bean;

import android.content.Context;
import android.text.TextUtils;

public class Weather {

    private City city;
    private Current current;
    private DaysForecast daysForecast;
    private HoursForecast hoursForecast;
    private Alerts alerts;

    /**
     * The city must not be null, because its location key is read at once to key the three empty
     * parts. Alerts stay null until they are set.
     */
    public Weather(City city) {
        this.city = city;
        current = new Current(city.getLocationKey());
        daysForecast = new DaysForecast(city.getLocationKey());
        hoursForecast = new HoursForecast(city.getLocationKey());
    }

    public HoursForecast getHoursForecast() {
        return hoursForecast;
    }

    public void setHoursForecast(HoursForecast hoursForecast) {
        this.hoursForecast = hoursForecast;
    }

    public Alerts getWeatherAlerts() {
        return alerts;
    }

    public void setWeatherAlerts(Alerts alerts) {
        this.alerts = alerts;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Current getCurrent() {
        return current;
    }

    public void setCurrent(Current current) {
        this.current = current;
    }

    public DaysForecast getDaysForecast() {
        return daysForecast;
    }

    public void setDaysForecast(DaysForecast daysForecast) {
        this.daysForecast = daysForecast;
    }

    /**
     * The city is replaced by a new City that holds only the key, even when restore then returns
     * false. The weather parts are not rebuilt here, so call restoreWeather afterwards to load
     * them for this key.
     */
    public boolean restoreCity(Context context, String locationKey) {
        city = new City(locationKey);
        return city.restore(context);
    }

    /**
     * Returns false without saving when either the city or the context is null.
     */
    public boolean saveCity(Context context) {
        if (city != null && context != null) {
            return city.save(context);
        }
        return false;
    }

    public boolean removeCity(Context context) {
        if (city != null && context != null) {
            return city.remove(context);
        }
        return false;
    }

    public boolean saveCurrent(Context context) {
        if (current != null && context != null) {
            return current.save(context);
        }
        return false;
    }

    public boolean saveDaysForecast(Context context) {
        if (daysForecast != null && context != null) {
            return daysForecast.save(context);
        }
        return false;
    }

    /**
     * Returns false without touching any part when the city is null or has an empty key. Parts
     * load in the order current, daily, hourly. Each part is replaced by a new object before it is
     * restored, so after a failure that part is the new object and the later parts are still the
     * old ones.
     */
    public boolean restoreWeather(Context context) {
        boolean result = false;
        if (city != null && !TextUtils.isEmpty(city.getLocationKey())) {
            String locationKey = city.getLocationKey();
            current = new Current(locationKey);
            result = current.restore(context);
            if (!result)
                return false;

            daysForecast = new DaysForecast(locationKey);
            result = daysForecast.restore(context);
            if (!result)
                return false;

            hoursForecast = new HoursForecast(locationKey);
            result = hoursForecast.restore(context);
            if (!result)
                return false;
        }
        return result;
    }

    /**
     * The city record is deleted first. If that fails, no weather data is deleted. A null part
     * returns false and skips the parts after it.
     */
    public boolean removeWeather(Context context) {
        boolean result = removeCity(context);
        if (!result)
            return false;

        if (current != null) {
            result = current.remove(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }

        if (daysForecast != null) {
            result = daysForecast.remove(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }

        if (hoursForecast != null) {
            result = hoursForecast.remove(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Save the current, daily and hourly data.
     *
     * @param context
     *            The specified Context.
     * @return True if the data was saved successfully, otherwise return false.
     */
    public boolean saveWeather(Context context) {
        // The city is not saved here; use saveCity for that. Unlike saveCurrent, the context is
        // passed on without a null check.
        boolean result = false;
        if (current != null) {
            result = current.save(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }

        if (daysForecast != null) {
            result = daysForecast.save(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }

        if (hoursForecast != null) {
            result = hoursForecast.save(context);
            if (!result) {
                return false;
            }
        } else {
            return false;
        }
        // Always true at this point, because every failure has already returned false.
        return result;
    }

    @Override
    public String toString() {
        // Throws if the city, current or daily part is null. The hourly part and alerts are not
        // included.
        StringBuffer buffer = new StringBuffer();
        buffer.append(city.toString()).append("\n");
        buffer.append(current.toString()).append("\n");
        buffer.append(daysForecast.toString());
        return buffer.toString();
    }

}
