package com.ralsalia.weather.internet;

import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.HoursForecast;

import java.util.List;

import org.json.JSONObject;

/**
 * Turns the weather service's replies into beans. T is the type of the list replies.
 */
public interface ResponseUtil<T> {
    Current getCurrentWeather(String locationKey, T response);

    DaysForecast getDailyForecastWeather(String locationKey, JSONObject response);

    HoursForecast getHourlyForecastWeather(String locationKey, T response);

    /**
     * Null when no alert is in force.
     */
    Alerts getWeatherAlerts(String locationKey, T response);

    List<City> getCityListFromArray(T response);

    /**
     * Fills the names of the given city from a location reply.
     */
    void getCityNameFromObject(City city, JSONObject response);

    City parseDefaultCityJsonObject(JSONObject response);
}
