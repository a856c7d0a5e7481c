/*
 * Fetches weather data from the AccuWeather-style service through Volley (with one Retrofit/RxJava
 * variant), parses it with ACCUResponseUtil and reports progress to the rest of the app. Each
 * request method builds its URL with the UrlBuilder from CustomizeUtils, then either hands the
 * parsed entity to saveRequestWeatherData or, on failure, updates UpdateStatus itself. In both
 * cases one per-type counter in UpdateStatus goes up, and UpdateStatus.checkAndBroadcastUpdate
 * runs once the batch of cityNum cities is done (or at once when updateMode is 0). Failures also
 * send a WEATHER_BROADCAST intent flagged as timeout or failure. City searches instead publish
 * results through DataManager.cities and a city broadcast.
 */
package com.ralsalia.weather.internet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Entity;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.helper.AlertGsonHelper;
import com.ralsalia.weather.notification.WeatherNotification;
import com.ralsalia.weather.retrofitInternet.ApiConnectMethods;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weathercommon.thread.SingleThreadPool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description the implementation for accu weather
 */

public class ACCURequestUtil implements RequestUtil {

    /**
     * Only the Retrofit onComplete log uses this tag; the other logs pass the literal "Weather"
     * tag to LogUtils.
     */
    private String TAG = ACCURequestUtil.class.getSimpleName();

    /**
     * Codes for each kind of request, passed as msg to saveRequestWeatherData to choose which
     * UpdateStatus counter goes up after the save. Alerts and city searches have no code because
     * they never go through that method.
     */
    private final int REQUEST_CITY_NAME = 0;
    private final int REQUEST_CURRENT_WEATHER = 1;
    private final int REQUEST_DAYS_FORECAST_WEATHER = 2;
    private final int REQUEST_HOURS_FORECAST_WEATHER = 3;

    /**
     * @Description build request url
     */
    private UrlBuilder mUrlBuilder;

    /**
     * @Description parse data
     */
    private ResponseUtil mResponseUtil;

    private Context mContext;

    /**
     * WeatherApplication.getInstance() is called before getContext(), so the application singleton
     * is reached first. The stored context is later used for saving entities, preferences and
     * UpdateStatus broadcasts.
     */
    public ACCURequestUtil() {
        WeatherApplication.getInstance();
        mContext = WeatherApplication.getContext();
        mUrlBuilder = CustomizeUtils.getUrlBuilder();
        mResponseUtil = new ACCUResponseUtil();
    }

    @Override
    public void requestCurrentWeather(final int cityNum, final City city, final String locale) {
        if (city == null) {
            LogUtils.e("Weather", "requestCurrentWeather error. city is null,return.");
            return;
        }
        String url = mUrlBuilder.currentWeatherUrl(city.getLocationKey(), city.getLatitude(),
                city.getLongitude(), locale);
        VolleyUtil.getJsonArrayData(url, new VolleyResponseListener<JSONArray>() {
            @Override
            public void successResponse(JSONArray response) {
                // If parsing or saving throws here, the exception is only logged and
                // saveRequestWeatherData is never reached, so the current-weather counter does not
                // advance for this city.
                try {
                    LogUtils.i("Weather", "current weather onResponse ");
                    Current current = mResponseUtil
                            .getCurrentWeather(city.getLocationKey(), response);
                    // The city's update time is refreshed only when parsing produced data. A null
                    // result is still passed on so the counter advances and the batch can finish.
                    if (current != null) {
                        city.updateTime(mContext);
                    }
                    saveRequestWeatherData(current, cityNum, locale, REQUEST_CURRENT_WEATHER);
                } catch (Exception e) {
                    LogUtils.e("Weather", e, "An exception occurred when get json array data and" +
                            " success response.");
                }
            }

            @Override
            public void errorReponse(VolleyError error) {
                LogUtils.e("Weather", "ACCURequestUtil.updateCurrnetWeather.onErrorResponse().");
                // The failure path mirrors the success counting in saveRequestWeatherData, so a
                // failed city still counts toward the total. refreshPending marks the batch as
                // incomplete. Example: with cityNum 3 and a nonzero updateMode, the check runs on
                // the third completion, whether it failed or succeeded.
                UpdateStatus.refreshPending = true;
                UpdateStatus.incrementCurrentNum();
                LogUtils.i("Weather", "ACCURequestUtil.requestCurrentWeather.onErrorResponse(), updateCurrnetNum : %d",
                        UpdateStatus.updateCurrentNum);
                if (UpdateStatus.updateMode == 0
                        || UpdateStatus.updateCurrentNum >= cityNum) {
                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                }
                // Volley errors are told apart by text only: a toString containing "TimeoutError"
                // sets connect_timeout, and anything else sets connect_faild. Receivers of
                // WEATHER_BROADCAST read these extras.
                String errorStr = error.toString();
                LogUtils.e("Weather", "requestCurrentWeather has an error response." +
                        "error : %s", errorStr);
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                if (errorStr != null && errorStr.contains("TimeoutError")) {
                    intent.putExtra("connect_timeout", true);
                } else {
                    intent.putExtra("connect_faild", true);
                }
                WeatherApplication.getInstance().broadcast(intent);
            }
        });
    }

    @Override
    public void requestCurrentWeatherUseRetrofit(final int cityNum, final City city, final String locale) {
        if (city == null) {
            LogUtils.e("Weather", "requestCurrentWeather error. city is null,return.");
            return;
        }
        String url = mUrlBuilder.currentWeatherUrl(city.getLocationKey(), city.getLatitude(),
                city.getLongitude(), locale);
        ApiConnectMethods.subscribeCurrentWeather(new Observer<JSONArray>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Logged with an empty tag; the Disposable is not kept, so nothing here can cancel
                // the subscription.
                Log.d("", "onSubscribe: ");
            }

            @Override
            public void onNext(JSONArray response) {
                LogUtils.i("Weather", "current weather onResponse ");
                Current current = mResponseUtil
                        .getCurrentWeather(city.getLocationKey(), response);
                if (current != null) {
                    city.updateTime(mContext);
                }
                saveRequestWeatherData(current, cityNum, locale, REQUEST_CURRENT_WEATHER);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("Weather", "ACCURequestUtil.updateCurrnetWeather.onErrorResponse().");
                UpdateStatus.refreshPending = true;
                UpdateStatus.incrementCurrentNum();
                LogUtils.i("Weather", "ACCURequestUtil.requestCurrentWeather.onErrorResponse(), updateCurrnetNum : %d",
                        UpdateStatus.updateCurrentNum);
                if (UpdateStatus.updateMode == 0
                        || UpdateStatus.updateCurrentNum >= cityNum) {
                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                }
                String errorStr = e.toString();
                LogUtils.e("Weather", "requestCurrentWeather has an error response." +
                        "error : %s", errorStr);
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                // Besides the Volley-style text check, a SocketTimeoutException counts as a
                // timeout here, since Retrofit errors are not VolleyError instances.
                if (e instanceof SocketTimeoutException
                        || (errorStr != null && errorStr.contains("TimeoutError"))) {
                    intent.putExtra("connect_timeout", true);
                } else {
                    intent.putExtra("connect_faild", true);
                }
                WeatherApplication.getInstance().broadcast(intent);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ");
            }
        },url);

    }

    @Override
    public void requestDaysForecastWeather(final int cityNum, final City city, final String locale) {
        if (city == null) {
            LogUtils.e("Weather", "ACCURequestUtil requestDaysForecastWeather error. city" +
                    " is null");
            return;
        }
        String url = mUrlBuilder.forecastDailyWeatherUrl(city.getLocationKey(), city.getLatitude(),
                city.getLongitude(), locale);
        VolleyUtil.getJsonObjectData(url, new VolleyResponseListener<JSONObject>() {
            @Override
            public void successResponse(JSONObject response) {
                try {
                    LogUtils.i("Weather", "ACCURequestUtil daysForecast weather onResponse : %s",
                            response.toString());
                    DaysForecast daysForecast = mResponseUtil.
                            getDailyForecastWeather(city.getLocationKey(), response);
                    // A null forecast is still passed on, so the days counter advances even when
                    // parsing returned nothing.
                    saveRequestWeatherData(daysForecast, cityNum, locale, REQUEST_DAYS_FORECAST_WEATHER);
                } catch (Exception e) {
                    LogUtils.e("Weather", e, "An Exception occurred when requestDaysForecastWeather " +
                            "and success response.");
                }
            }

            @Override
            public void errorReponse(VolleyError error) {
                LogUtils.e("Weather", "ACCURequestUtil requestDaysForecastWeather onErrorResponse().");
                UpdateStatus.refreshPending = true;
                // Advances updateDaysNum, the same counter the REQUEST_DAYS_FORECAST_WEATHER case
                // advances on success, so successes and failures add up toward cityNum together.
                UpdateStatus.incrementDaysNum();
                LogUtils.i("Weather", "ACCURequestUtil requestDaysForecastWeather get json " +
                        "array data and error response, updateDaysNum : %d", UpdateStatus.updateDaysNum);
                if (UpdateStatus.updateMode == 0
                        || UpdateStatus.updateDaysNum >= cityNum) {
                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                }
                String errorStr = error.toString();
                LogUtils.e("Weather", "ACCURequestUtil requestDaysForecastWeather has an error on errorReponse ,error : %s",
                        errorStr);
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                if (errorStr != null && errorStr.contains("TimeoutError")) {
                    intent.putExtra("connect_timeout", true);
                } else {
                    intent.putExtra("connect_faild", true);
                }
                WeatherApplication.getInstance().broadcast(intent);
            }
        });
    }

    @Override
    public void requestHoursForecastWeather(final int cityNum, final City city, final String locale) {
        if (city == null) {
            LogUtils.e("Weather", "ACCURequestUtil requestHoursForecastWeather error. city is null,return.");
            return;
        }
        String url = mUrlBuilder.forcastHourlyWeatherUrl(city.getLocationKey(), city.getLatitude(),
                city.getLongitude(), locale);
        VolleyUtil.getJsonArrayData(url, new VolleyResponseListener<JSONArray>() {
            @Override
            public void successResponse(JSONArray response) {
                try {
                    HoursForecast hoursForecast = mResponseUtil.
                            getHourlyForecastWeather(city.getLocationKey(), response);
                    saveRequestWeatherData(hoursForecast, cityNum, locale, REQUEST_HOURS_FORECAST_WEATHER);
                } catch (Exception e) {
                    LogUtils.e("Weather", e, "An Exception occurred when requestHoursForecastWeather " +
                            "and success response.");
                }
                // This log runs after the try block whether or not parsing succeeded. It dumps the
                // whole response array.
                LogUtils.i("Weather", "ACCURequestUtil requestHoursForecastWeather " +
                                "on successResponsejsonArray : %s",
                        response.toString());
            }

            @Override
            public void errorReponse(VolleyError error) {
                UpdateStatus.refreshPending = true;
                // updateCount is the same field the success path increments, so the batch
                // completes when updateCount reaches cityNum.
                UpdateStatus.incrementCount();
                LogUtils.i("Weather", "ACCURequestUtil requestHoursForecastWeather on " +
                        "errorReponse, updateDaysNum : %d", UpdateStatus.updateCount);
                if (UpdateStatus.updateMode == 0
                        || UpdateStatus.updateCount >= cityNum) {
                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                }
                String errorStr = error.toString();
                LogUtils.e("Weather", "ACCURequestUtil requestHoursForecastWeather " +
                        "has an error on errorReponse. error : %s", errorStr);
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                if (errorStr != null && errorStr.contains("TimeoutError")) {
                    intent.putExtra("connect_timeout", true);
                } else {
                    intent.putExtra("connect_faild", true);
                }
                WeatherApplication.getInstance().broadcast(intent);
            }
        });
    }

    @Override
    public void requestAlertsWeather(final int cityNum, final City city, final String locale) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean status = sp.getBoolean("setting_notification", CustomizeUtils.getBoolean(mContext, "def_noti_alert"));
        if (status) {
            if (city == null) {
                LogUtils.e("Weather", "ACCURequestUtil requestAltersWeather " +
                        "error. city is null,return.");
                return;
            }
            String url = mUrlBuilder.findAlertByLocationKey(city.getLocationKey(), locale, true);
            VolleyUtil.getJsonArrayData(url, new VolleyResponseListener<JSONArray>() {
                @Override
                public void successResponse(JSONArray response) {
                    try {
                        Alerts alerts = mResponseUtil.getWeatherAlerts(city.getLocationKey(), response);
                        // The parsed alerts are stored under the city's location key before the
                        // null check, so a null result is handed to AlertGsonHelper as well.
                        AlertGsonHelper.saveAlerts(mContext, alerts, city.getLocationKey());
                        WeatherNotification notify = WeatherNotification.getInstance();
                        // When alerts exist, the city name is attached and the notification is
                        // shown. Otherwise the per-city alert key is reset to -1 and that city's
                        // notification is cancelled.
                        if (alerts != null) {
                            alerts.setCityName(city.getCityName());
                            notify.setAlerts(alerts);
                            notify.show();
                        } else {
                            SharePreferenceUtils.getInstance().putLong(mContext,
                                    CommonUtils.getAlertKey(city.getLocationKey()), -1L);
                            notify.cancel(city.getLocationKey());
                        }
                    } catch (Exception e) {
                        LogUtils.e("Weather", e, "An Exception occurred when requestAltersWeather " +
                                "and success response.");
                    }
                    LogUtils.i("Weather", "ACCURequestUtil requestAltersWeather on successResponsejsonArray : %s",
                            response.toString());
                }

                @Override
                public void errorReponse(VolleyError error) {
                    // Errors are only logged; no broadcast is sent and no retry is made.
                    LogUtils.e("Weather", "ACCURequestUtil requestAltersWeather has an " +
                            "error on errorReponse. error : %s", error.toString());
                }
            });

        }
    }

    @Override
    public void requestCityName(final int cityNum, final City city, final String locale) {
        if (UpdateStatus.languageChanged) {
            if (city == null) {
                LogUtils.e("Weather", "ACCURequestUtil requestCityName error. city is null,return.");
                return;
            }
            String url = mUrlBuilder.findCityByLocationKey(city.getLocationKey(), locale, true);
            VolleyUtil.getJsonObjectData(url, new VolleyResponseListener<JSONObject>() {
                @Override
                public void successResponse(JSONObject response) {
                    try {
                        LogUtils.i("Weather", "ACCURequestUtil requestCityName().weather city " +
                                "name onResponse : %s", response.toString());
                        // The parser writes the localized name straight into the passed City. If
                        // it comes back empty, the English name is used so the city never shows a
                        // blank name.
                        mResponseUtil.getCityNameFromObject(city, response);
                        if (TextUtils.isEmpty(city.getCityName())) {
                            city.setCityName(city.getEnglishName());
                        }
                        saveRequestWeatherData(city, cityNum, locale, REQUEST_CITY_NAME);
                    } catch (Exception e) {
                        // A failure here is only printed, so saveRequestWeatherData is skipped and
                        // updateCityNum does not advance for this city.
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorReponse(VolleyError error) {
                    UpdateStatus.refreshPending = true;
                    UpdateStatus.incrementCityNum();
                    // languageKept is raised on failure, next to refreshPending and the counter.
                    // Unlike the weather requests, no updateMode shortcut exists here: the check
                    // runs only when updateCityNum reaches cityNum.
                    UpdateStatus.languageKept = true;
                    LogUtils.i("Weather", "ACCURequestUtil requestCityName " +
                            "on errorReponse, updateCityNum : %d", UpdateStatus.updateCityNum);
                    if (UpdateStatus.updateCityNum >= cityNum) {
                        UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                    }
                    String errorStr = error.toString();
                    LogUtils.e("Weather", "ACCURequestUtil requestCityName has an " +
                            "error on errorReponse. error : %s", errorStr);
                    Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                    if (errorStr != null && errorStr.contains("TimeoutError")) {
                        intent.putExtra("connect_timeout", true);
                    } else {
                        intent.putExtra("connect_faild", true);
                    }
                    WeatherApplication.getInstance().broadcast(intent);
                }
            });
        }

    }

    @Override
    public void sendCityFindRequest(String cityName, String reqId, boolean isZip, String locale) {
        String url = null;
        try {
            if (isZip) {
                url = mUrlBuilder
                        .findCityByPostal(URLEncoder.encode(cityName, "utf-8"), locale, true);
            } else {
                url = mUrlBuilder
                        .findCityByName(URLEncoder.encode(cityName, "utf-8"), locale, true);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        VolleyUtil.getJsonArrayData(url, new VolleyResponseListener<JSONArray>() {
            @Override
            public void successResponse(JSONArray jsonArray) {
                // cities stays null only if parsing fails before assignment; a null list is
                // reported as a connection timeout, not as "no city found".
                List<City> cities = null;
                try {
                    cities = mResponseUtil.getCityListFromArray(jsonArray);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);
                        // For postal searches the first result's PrimaryPostalCode must match the
                        // query exactly, or the whole list is dropped. Example: query "10001" with
                        // first result "10001" keeps the list, while query "1000" with first
                        // result "10001" clears it and leads to the city=false broadcast.
                        if (isZip) {
                            String postalCode = obj.getString("PrimaryPostalCode");
                            if (isZip && !cityName.equals(postalCode)) {
                                cities.clear();
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e("Weather", e, "An JSONException occurred when sendCityFindRequest.");
                }
                if (cities == null) {
                    Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                    intent.putExtra("connect_timeout", true);
                    WeatherApplication.getInstance().broadcast(intent);
                } else if (cities.size() == 0) {
                    Intent intent = new Intent("android.intent.action.CITY_BROADCAST");
                    intent.putExtra("city", false);
                    intent.putExtra("reqId", reqId);
                    WeatherApplication.getInstance().broadcast(intent);
                } else {
                    // Results are shared by putting them in the DataManager singleton before the
                    // broadcast. Listeners read DataManager.cities after receiving city=true and
                    // match the reply through reqId.
                    DataManager.getInstance().cities = cities;
                    Intent intent = new Intent("android.intent.action.CITY_BROADCAST");
                    intent.putExtra("city", true);
                    intent.putExtra("reqId", reqId);
                    WeatherApplication.getInstance().broadcast(intent);
                }
            }

            @Override
            public void errorReponse(VolleyError error) {
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                intent.putExtra("connect_timeout", true);
                WeatherApplication.getInstance().broadcast(intent);
            }
        });
    }

    @Override
    public void sendCityFindRequestForHistory(String cityName, String reqId, String locale, final String locationKey) {
        String url = null;
        try {
            url = mUrlBuilder
                    .findCityByName(URLEncoder.encode(cityName, "utf-8"), locale, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VolleyUtil.getJsonArrayData(url, new VolleyResponseListener<JSONArray>() {
            @Override
            public void successResponse(JSONArray jsonArray) {
                // cities starts as an empty list and is only added to, so a search with no
                // matching key ends in the city=false branch below.
                List<City> cities = new ArrayList<>();
                List<City> cityList = mResponseUtil.getCityListFromArray(jsonArray);
                if (cityList != null) {
                    for (int i = 0; i < cityList.size(); i++) {
                        City city = cityList.get(i);
                        if (city != null && locationKey != null && locationKey.equals(city.getLocationKey())) {
                            cities.add(city);
                            break;
                        }
                    }
                }
                if (cities == null) {
                    Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                    intent.putExtra("connect_timeout", true);
                    WeatherApplication.getInstance().sendBroadcast(intent);
                } else if (cities.size() == 0) {
                    Intent intent = new Intent("android.intent.action.CITY_BROADCAST_HISTORY");
                    intent.putExtra("city", false);
                    WeatherApplication.getInstance().sendBroadcast(intent);
                } else {
                    // As in sendCityFindRequest, the single matched city replaces
                    // DataManager.cities before listeners are told.
                    DataManager.getInstance().cities = cities;
                    Intent intent = new Intent("android.intent.action.CITY_BROADCAST_HISTORY");
                    intent.putExtra("city", true);
                    intent.putExtra("reqId", reqId);
                    WeatherApplication.getInstance().sendBroadcast(intent);
                }
            }

            @Override
            public void errorReponse(VolleyError error) {
                Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                intent.putExtra("connect_timeout", true);
                WeatherApplication.getInstance().sendBroadcast(intent);
            }
        });
    }

    /**
     * Saves a parsed entity and then advances the UpdateStatus counter chosen by msg. The
     * synchronized modifier covers only handing the task to SingleThreadPool. The save and the
     * counting run later on the pool, so callers return before the data is written.
     */
    private synchronized void saveRequestWeatherData(final Entity result, final int cityNum,
                                                     final String locale, final int msg) {

        try {
            SingleThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null result skips the save but still falls through to the counting
                        // below. This keeps the batch total reachable when a response could not be
                        // parsed.
                        if (result != null) {
                            result.save(mContext);
                        }
                        // Counting comes after save, so when checkAndBroadcastUpdate fires, the
                        // last city's data is already written. Example: with cityNum 2 and
                        // updateMode 1, the first current-weather save moves updateCurrentNum to 1
                        // with no broadcast; the second moves it to 2 and triggers the check.
                        switch (msg) {
                            // The city-name case has no updateMode shortcut, matching its error
                            // path: it always waits for updateCityNum to reach cityNum.
                            case REQUEST_CITY_NAME:
                                UpdateStatus.incrementCityNum();
                                LogUtils.i("Weather", "ACCURequestUtil requestCityName on successResponse, updateCityNum : %d",
                                        UpdateStatus.updateCityNum);
                                if (UpdateStatus.updateCityNum >= cityNum) {
                                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                                }
                                break;
                            // With updateMode 0, every single completion triggers
                            // checkAndBroadcastUpdate, whatever the count. Otherwise the check
                            // waits until the counter reaches cityNum.
                            case REQUEST_CURRENT_WEATHER:
                                UpdateStatus.incrementCurrentNum();
                                LogUtils.i("Weather", "get json array data and " +
                                        "success response, updateCurrnetNum : %d", UpdateStatus.updateCurrentNum);
                                if (UpdateStatus.updateMode == 0
                                        || UpdateStatus.updateCurrentNum >= cityNum) {
                                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                                }
                                break;
                            case REQUEST_DAYS_FORECAST_WEATHER:
                                UpdateStatus.incrementDaysNum();
                                LogUtils.i("Weather", "requestDaysForecastWeather get json " +
                                        "array data and success response, updateDaysNum : %d", UpdateStatus.updateDaysNum);
                                if (UpdateStatus.updateMode == 0
                                        || UpdateStatus.updateDaysNum >= cityNum) {
                                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                                }
                                break;
                            // Hourly results advance updateCount, the same field
                            // requestHoursForecastWeather's error path uses.
                            case REQUEST_HOURS_FORECAST_WEATHER:
                                UpdateStatus.incrementCount();
                                LogUtils.i("Weather", "requestHoursForecastWeather get json " +
                                        "array data and success response, updateHoursNum : %d", UpdateStatus.updateCount);
                                if (UpdateStatus.updateMode == 0
                                        || UpdateStatus.updateCount >= cityNum) {
                                    UpdateStatus.checkAndBroadcastUpdate(mContext, cityNum, locale);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // An exception inside the task is only printed. Because it can be thrown
                        // by result.save before the switch, the counter may then never advance for
                        // that request.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
