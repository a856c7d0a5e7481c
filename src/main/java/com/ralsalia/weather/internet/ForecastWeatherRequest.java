/*
 * Runs blocking forecast and alert lookups over Volley and turns the JSON replies into bean
 * objects. Each public get method builds a URL with the shared URL builder, logs it, and passes it
 * to a matching send method with a retry count of 0. A send method queues a StringRequest on the
 * application's request queue, waits for the reply on the calling thread, and parses it with
 * ACCUResponseUtil. An empty body starts one more attempt. The methods share no state apart from
 * that request queue.
 */
package com.ralsalia.weather.internet;

import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForecastWeatherRequest {
    private static String TAG="weather ForecastWeatherRequest";


    /**
     * Get hourly forecast weather
     *
     * @param locationKey
     * @param numberOfDays
     * @param languageCode
     * @param key
     * @return Hour Forecast Object
     */
    public static HoursForecast getHoursForecastWeather(String locationKey, String numberOfDays, String languageCode,String key) {
        String url = CustomizeUtils.getUrlBuilder().forcastHourlyWeatherUrl(locationKey, numberOfDays, languageCode,key);
        LogUtils.i("Weather","ForecastWeatherRequest getHoursForecastWeather url: %s", url);

        // Starting at 0 allows two requests. The first call raises the count to 1, and a retry
        // raises it to 2. A further call with 2 returns null.
        return sendHourlyForecast(locationKey, url, 0);
    }


    public static Alerts getWeatherAlerts(String locationKey, String languageCode){
        String url = CustomizeUtils.getUrlBuilder().findAlertByLocationKey(locationKey, languageCode, true);
        LogUtils.i("Weather","ForecastWeatherRequest getWeatherAlerts url: %s", url);

        return sendWeatherAlerts(locationKey, url, 0);
    }


    /**
     * Get every day weather
     * @param locationKey
     * @param languageCode
     * @param metric
     * @param key
     * @return Forecast Object
     */
    public static DaysForecast getDaysForecastWeather(String locationKey, String languageCode, String metric, String key) {
        String url = CustomizeUtils.getUrlBuilder().forecastDailyWeatherUrl(locationKey, languageCode, metric, key);
        LogUtils.i("Weather","ForecastWeatherRequest getDaysForecastWeather url: %s", url);

        return sendDaysForecastWeatherRequest(locationKey, url, 0);
    }


    /**
     * Fetches the daily forecast with at most two attempts. retryCount starts at 0, and a call
     * with 2 returns null. An empty body or any exception other than an interrupt starts the next
     * attempt, so the caller gets null after two failures. An interrupt returns null at once.
     */
    private static DaysForecast sendDaysForecastWeatherRequest(String locationKey, String url, int retryCount) {

        if (retryCount >= 2) {

            return null;
        }

        retryCount++;
        ResponseUtil<JSONArray> data = new ACCUResponseUtil();
        DaysForecast daysForecast = new DaysForecast();


        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            // The future is both the success listener and the error listener. As a result, get()
            // either returns the body or throws an ExecutionException that wraps the Volley error.
            StringRequest request = new StringRequest(url, future, future);
            WeatherApplication.getInstance().getRequestQueue().add(request);

            // get() has no timeout, so this thread stays blocked until Volley delivers a response
            // or an error.
            String resultString = future.get();
            LogUtils.i("Weather","ForecastWeatherRequest getDaysForecastWeather resultString: %s", resultString);

            if (!TextUtils.isEmpty(resultString)) {
                // The daily reply is parsed as a JSON object, while the hourly and alert replies
                // are parsed as arrays. A malformed body throws a JSONException, which reaches the
                // generic catch and starts the next attempt.
                daysForecast = data.getDailyForecastWeather(locationKey, new JSONObject(resultString));
                return daysForecast;

            } else {

                daysForecast = sendDaysForecastWeatherRequest(locationKey, url, retryCount);
                return daysForecast;
            }


        } catch (InterruptedException e) {

            e.printStackTrace();

            // Sets the interrupt flag again, because catching InterruptedException clears it and
            // code further up the stack could not otherwise see the interrupt.
            Thread.currentThread().interrupt();
            return null;


        } catch (ExecutionException e) {

            e.printStackTrace();

            daysForecast = sendDaysForecastWeatherRequest(locationKey, url, retryCount);
            return daysForecast;

        }catch (Exception e){

            e.printStackTrace();
            daysForecast = sendDaysForecastWeatherRequest(locationKey, url, retryCount);
            return daysForecast;
        }


    }


    /**
     * Retries only when the body is empty. Any exception, including an interrupt or a parse error,
     * ends the method and returns the empty HoursForecast created before the request. Null comes
     * back only when the method is called with a count of 2 or more, which happens after two empty
     * bodies.
     */
    public static HoursForecast sendHourlyForecast(String locationKey, String url, int retryCount) {

        if (retryCount >= 2) {
            return null;
        }

        retryCount++;

        ResponseUtil<JSONArray> data = new ACCUResponseUtil();
        // Returned unchanged when an exception skips the parse, so callers can get an empty object
        // instead of null.
        HoursForecast hoursForecast = new HoursForecast();
        try {

            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(url, future, future);
            WeatherApplication.getInstance().getRequestQueue().add(request);

            String result = future.get();
            LogUtils.i("Weather","ForecastWeatherRequest getHoursForecastWeather : result : %s", result);

            if (!TextUtils.isEmpty(result)) {

                // The hourly reply must be a top-level JSON array. An object body throws, and the
                // method returns the default HoursForecast.
                hoursForecast = data.getHourlyForecastWeather(locationKey, new JSONArray(result));
                return hoursForecast;

            } else {

                // This is the only retry path in this method. Example: an empty first body passes
                // count 1, and an empty second body passes count 2, so the method returns null.
                hoursForecast = sendHourlyForecast(locationKey, url, retryCount);
                return hoursForecast;
            }


        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {

            e.printStackTrace();
        }catch (Exception e){

            e.printStackTrace();
        }

        // Reached only from one of the catch blocks.
        return hoursForecast;

    }


    /**
     * Follows the same rules as sendHourlyForecast. It retries only on an empty body, returns the
     * fresh Alerts object after any exception, and returns null once two empty bodies have used up
     * the count.
     */
    public static Alerts sendWeatherAlerts(String locationKey, String url, int retryCount){

        if (retryCount >= 2) {
            return null;
        }

        retryCount++;

        ResponseUtil<JSONArray> data = new ACCUResponseUtil();
        // Default result whenever the request or the parse throws.
        Alerts alerts= new Alerts();

        try {

            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(url, future, future);
            WeatherApplication.getInstance().getRequestQueue().add(request);

            String result = future.get();
            LogUtils.i("Weather","ForecastWeatherRequest sendWeatherAlters : result : %s", result);

            if (!TextUtils.isEmpty(result)) {

                // Alerts are parsed as a JSON array, using the same ACCUResponseUtil instance type
                // as the forecasts.
                alerts = data.getWeatherAlerts(locationKey, new JSONArray(result));
                return alerts;

            } else {

                alerts = sendWeatherAlerts(locationKey, url, retryCount);
                return alerts;
            }


        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {

            e.printStackTrace();
        }catch (Exception e){

            e.printStackTrace();
        }

        // Reached only through a caught exception. At that point the result is the Alerts created
        // before the request.
        return alerts;
    }

}
