/*
 * Turns the service's JSON replies into Current, DaysForecast, HoursForecast, Alerts and City
 * objects. Every field goes through value, which walks nested objects and gives "" for any missing
 * step or JSON null, so a sparse reply yields empty texts rather than an exception. Only a null or
 * absent top-level container makes a method return null. Timestamps are cut at fixed character
 * positions of the ISO-8601 form. parseDefaultCityJsonObject reuses getCityNameFromObject for
 * names and is itself reused by getCityListFromArray.
 */
package com.ralsalia.weather.internet;

import com.google.gson.Gson;
import com.ralsalia.weather.bean.AlertInfoV2;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysAirAndPollen;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.HoursForecast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the metric JSON replies of the weather service (currentconditions, forecasts daily and
 * hourly, alerts, locations). A missing field gives an empty text.
 */
public class ACCUResponseUtil implements ResponseUtil<JSONArray> {

    /**
     * The text at the given path of nested objects, e.g. value(o, "Temperature", "Metric",
     * "Value"), or "" when a step is missing.
     */
    private static String value(JSONObject object, String... path) {
        // Descends through every key but the last. For ("Temperature", "Metric", "Value") it steps
        // into Temperature, then Metric, then reads Value below. The path needs at least one key,
        // and a one-key path skips the loop.
        for (int i = 0; object != null && i < path.length - 1; i++) {
            object = object.optJSONObject(path[i]);
        }
        // isNull is true both for an absent key and for JSON null. Checking it keeps optString
        // from returning the text "null".
        if (object == null || object.isNull(path[path.length - 1])) {
            return "";
        }
        // Numbers come back as text, e.g. 23.5 becomes "23.5".
        return object.optString(path[path.length - 1]);
    }

    @Override
    public Current getCurrentWeather(String locationKey, JSONArray response) {
        // The reply is an array, and only its first element is used. An empty array or a
        // non-object first element gives null.
        JSONObject object = response == null ? null : response.optJSONObject(0);
        if (object == null) {
            return null;
        }
        Current current = new Current(locationKey);
        current.setWeatherIcon(value(object, "WeatherIcon"));
        current.setWeatherText(value(object, "WeatherText"));
        // Treated as daytime when the field is absent, and stored as 1 or 0.
        current.setIsDayTime(object.optBoolean("IsDayTime", true) ? 1 : 0);
        current.setTemperature(value(object, "Temperature", "Metric", "Value"));
        current.setRealfeel(value(object, "RealFeelTemperature", "Metric", "Value"));
        // Low and high come from the past 24-hour range of observations, not from a forecast.
        current.setLowTemp(value(object, "TemperatureSummary", "Past24HourRange", "Minimum", "Metric", "Value"));
        current.setHighTemp(value(object, "TemperatureSummary", "Past24HourRange", "Maximum", "Metric", "Value"));
        current.setHumidity(value(object, "RelativeHumidity"));
        current.setDew(value(object, "DewPoint", "Metric", "Value"));
        current.setWindDirectionDescrible(value(object, "Wind", "Direction", "Localized"));
        current.setWindSpeed(value(object, "Wind", "Speed", "Metric", "Value"));
        current.setUvIndex(value(object, "UVIndex"));
        current.setVisibility(value(object, "Visibility", "Metric", "Value"));
        current.setPressure(value(object, "Pressure", "Metric", "Value"));
        current.setPressure_unit(value(object, "Pressure", "Metric", "Unit"));
        current.setPrecipitation(value(object, "PrecipitationSummary", "Precipitation", "Metric", "Value"));
        current.setUrl(value(object, "MobileLink"));
        return current;
    }

    @Override
    public DaysForecast getDailyForecastWeather(String locationKey, JSONObject response) {
        // Without a DailyForecasts array there is nothing to parse. The headline link is read from
        // the top-level object, not from a day.
        JSONArray forecasts = response == null ? null : response.optJSONArray("DailyForecasts");
        if (forecasts == null) {
            return null;
        }
        DaysForecast daysForecast = new DaysForecast(locationKey);
        daysForecast.setDayUrlInFiveDays(value(response, "Headline", "MobileLink"));
        // SimpleDateFormat is not thread-safe, so each call makes its own pair.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        for (int i = 0; i < forecasts.length(); i++) {
            JSONObject object = forecasts.optJSONObject(i);
            DaysForecast.Day day = new DaysForecast.Day();
            // e.g. "2024-05-17T07:00:00+08:00": the date, then the city's offset
            String date = value(object, "Date");
            // Keeps the first ten characters, yyyy-MM-dd. A shorter or empty text is kept whole.
            day.setDate(date.length() >= 10 ? date.substring(0, 10) : date);
            // For a full 25-character timestamp, characters 19 onward are the offset, e.g.
            // "+08:00". Anything shorter, such as one ending in "Z", gives "".
            day.setTimeZone(date.length() >= 25 ? date.substring(19) : "");
            try {
                // The ten-character date is parsed and reformatted as an English three-letter day
                // name such as "Fri". An empty or malformed date lands in the catch and gives "".
                day.setWeek(weekFormat.format(dateFormat.parse(day.getDate())));
            } catch (Exception e) {
                day.setWeek("");
            }
            day.setEpochRise(value(object, "Sun", "EpochRise"));
            day.setEpochSet(value(object, "Sun", "EpochSet"));
            day.setMoonPhase(value(object, "Moon", "Phase"));
            // Daily temperatures have Value directly under Minimum/Maximum, without the Metric
            // level the current reply uses.
            day.setLow(value(object, "Temperature", "Minimum", "Value"));
            day.setHigh(value(object, "Temperature", "Maximum", "Value"));
            day.setFeelTempMin(value(object, "RealFeelTemperature", "Minimum", "Value"));
            day.setFeelTempMax(value(object, "RealFeelTemperature", "Maximum", "Value"));
            // Icon, phrase, wind and precipitation are read from the Day half only. Night is not
            // read.
            day.setIcon(value(object, "Day", "Icon"));
            day.setPhrase(value(object, "Day", "IconPhrase"));
            day.setWindSpeed(value(object, "Day", "Wind", "Speed", "Value"));
            day.setWindDir(value(object, "Day", "Wind", "Direction", "Localized"));
            day.setRainProbability(value(object, "Day", "RainProbability"));
            day.setSnowProbability(value(object, "Day", "SnowProbability"));
            day.setIceProbability(value(object, "Day", "IceProbability"));
            day.setRainValue(value(object, "Day", "Rain", "Value"));
            day.setSnowValue(value(object, "Day", "Snow", "Value"));
            day.setIceValue(value(object, "Day", "Ice", "Value"));
            day.setTotalLiquid(value(object, "Day", "TotalLiquid", "Value"));
            day.setUrl(value(object, "MobileLink"));
            // The entry's Name picks its slot: AirQuality or UVIndex. Other names are parsed and
            // dropped, and a repeated name overwrites the earlier reading. Missing numbers become
            // 0 through optInt.
            JSONArray airAndPollen = object.optJSONArray("AirAndPollen");
            for (int j = 0; airAndPollen != null && j < airAndPollen.length(); j++) {
                JSONObject item = airAndPollen.optJSONObject(j);
                DaysAirAndPollen reading = new DaysAirAndPollen(item.optInt("Value"),
                        item.optString("Category"), item.optInt("CategoryValue"));
                if ("AirQuality".equals(item.optString("Name"))) {
                    day.setAirAndPollen(reading);
                } else if ("UVIndex".equals(item.optString("Name"))) {
                    day.setUVIndex(reading);
                }
            }
            // Days keep the reply's order.
            daysForecast.getDays().add(day);
        }
        return daysForecast;
    }

    @Override
    public HoursForecast getHourlyForecastWeather(String locationKey, JSONArray response) {
        // Only a null reply gives null; an empty array gives a forecast with no hours.
        if (response == null) {
            return null;
        }
        HoursForecast hoursForecast = new HoursForecast(locationKey);
        for (int i = 0; i < response.length(); i++) {
            JSONObject object = response.optJSONObject(i);
            HoursForecast.Hour hour = new HoursForecast.Hour();
            // e.g. "2024-05-17T14:00:00+08:00" gives "14:00"
            String dateTime = value(object, "DateTime");
            // Characters 11 to 15 of the timestamp are HH:mm. A shorter text is kept whole.
            hour.setTime(dateTime.length() >= 16 ? dateTime.substring(11, 16) : dateTime);
            hour.setIcon(value(object, "WeatherIcon"));
            hour.setIconPhrase(value(object, "IconPhrase"));
            hour.setTemp(value(object, "Temperature", "Value"));
            // A missing probability becomes 0.
            hour.setPrecipitationProbability(object.optInt("PrecipitationProbability"));
            hour.setWindSpeed(value(object, "Wind", "Speed", "Value"));
            hour.setWindDirection(value(object, "Wind", "Direction", "Localized"));
            hour.setUrl(value(object, "MobileLink"));
            hoursForecast.getHours().add(hour);
        }
        return hoursForecast;
    }

    @Override
    public Alerts getWeatherAlerts(String locationKey, JSONArray response) {
        // Unlike the hourly parser, an empty array here also gives null.
        if (response == null || response.length() == 0) {
            return null;
        }
        Alerts alerts = new Alerts(locationKey);
        Gson gson = new Gson();
        for (int i = 0; i < response.length(); i++) {
            JSONObject object = response.optJSONObject(i);
            // Each alert is read twice: summary fields into AlertsInfo, and the whole object
            // through Gson into AlertInfoV2. Both lists therefore grow in step, with the same
            // index for the same alert.
            alerts.getAlertsInfo().add(new Alerts.AlertsInfo(value(object, "AlertID"),
                    value(object, "Color", "Hex"), value(object, "Description", "Localized"),
                    value(object, "MobileLink")));
            alerts.getAlertsInfoV2().add(gson.fromJson(object.toString(), AlertInfoV2.class));
        }
        return alerts;
    }

    @Override
    public List<City> getCityListFromArray(JSONArray response) {
        if (response == null) {
            return null;
        }
        List<City> cities = new ArrayList<City>();
        for (int i = 0; i < response.length(); i++) {
            // Entries without a key come back null and are skipped, so the list can be shorter
            // than the reply.
            City city = parseDefaultCityJsonObject(response.optJSONObject(i));
            if (city != null) {
                cities.add(city);
            }
        }
        return cities;
    }

    @Override
    public void getCityNameFromObject(City city, JSONObject response) {
        // Does nothing when either side is null.
        if (city == null || response == null) {
            return;
        }
        city.setCityName(value(response, "LocalizedName"));
        city.setEnglishName(value(response, "EnglishName"));
        city.setState(value(response, "AdministrativeArea", "LocalizedName"));
        city.setCountry(value(response, "Country", "LocalizedName"));
    }

    @Override
    public City parseDefaultCityJsonObject(JSONObject response) {
        // A missing Key gives "" from value, and such an entry is rejected.
        if (response == null || value(response, "Key").length() == 0) {
            return null;
        }
        City city = new City(value(response, "Key"));
        getCityNameFromObject(city, response);
        // Coordinates are stored as the reply's text, e.g. "31.2".
        city.setLatitude(value(response, "GeoPosition", "Latitude"));
        city.setLongitude(value(response, "GeoPosition", "Longitude"));
        return city;
    }
}
