/*
 * Coordinates weather refreshes for the stored city list. It decides when an update is due,
 * reschedules the periodic UpdateScheduler job, locates the device, turns coordinates into a City
 * and sends per-city requests through the RequestUtil. The entry points dispatchAutoUpdate,
 * updateAllWeather, updateAutoLocateWeatherAsync and searchCity first sync the network time on a
 * new thread when isUseAccuWeather is false. The update paths then restore a WeatherSet and, for
 * each city, either start an AutoLocationThread or send the weather requests directly. Run state
 * lives in the shared static UpdateStatus fields, and the last refresh time is kept in shared
 * preferences under key_last_record_time.
 */
package com.ralsalia.weather.data;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.internet.ACCURequestUtil;
import com.ralsalia.weather.internet.CityFindRequest;
import com.ralsalia.weather.internet.HuafengUrlBuilder;
import com.ralsalia.weather.internet.RequestUtil;
import com.ralsalia.weather.service.UpdateScheduler;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Process-wide singleton. Every instance method works on the application context captured at
 * construction, and the JobScheduler handle is static so the static scheduling helpers share it.
 */
public class DataManager {
    private Context context;
    /**
     * Fetched lazily by invokeJobScheduler; while it is still null, cancelJobScheduler cancels
     * nothing.
     */
    private static JobScheduler jobScheduler = null;
    /**
     * Backend for every weather request and city search made here; each weather call takes the
     * size of the whole city list along with the city.
     */
    RequestUtil requestUtil;

    public List<City> cities = null;

    /**
     * Private so the only instance comes from the holder below; WeatherApplication must already be
     * initialised because the context is read from it.
     */
    private DataManager () {
        context = WeatherApplication.getInstance().getContext();
        requestUtil = new ACCURequestUtil();
        cities = new ArrayList<City>();
    }
    
    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, once and
     * thread-safely, without explicit locking.
     */
    private static class DataManagerHolder{
        private static DataManager instance = new DataManager();
    }
    
    public static DataManager getInstance () {
        return DataManagerHolder.instance;
    }

    /**
     * Does nothing when offline or when no refresh time has ever been stored; otherwise refreshes
     * once the configured interval in hours has passed.
     */
    public void dispatchAutoUpdate() {
        LogUtils.i("Weather", "DataManager dispatchAutoUpdate()");
        // Refreshes the static NetworkStatus flags read below, so they must be current before the
        // checks.
        NetworkStatus.getConnectedStatus(context);
        LogUtils.d("Weather",
                "dispatchAutoUpdate : %d, isNetworkConnected : %b, isWifiConnected : %b, isMobileConnected : %b",
                UpdateStatus.defaultUpdateMode, NetworkStatus.connected,
                NetworkStatus.wifiConnected, NetworkStatus.mobileConnected);

        if (NetworkStatus.connected) {
            long currentTime = System.currentTimeMillis();
            // -1 means no refresh has been recorded yet; the update entry points store the time
            // when they run.
            long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(context, "key_last_record_time", -1L);
            if (lastRefreshTime == -1L) {
                LogUtils.i("Weather", "DataManager dispatchAutoUpdate lastRefreshTime is -1");
            } else {
                long disRefreshTime = currentTime - lastRefreshTime;

                LogUtils.d("Weather", "dispatchAutoUpdate disRefreshTime = %f",
                        disRefreshTime / 3600000f);

                // Interval in hours converted to ms. Example: mode 3 gives 10,800,000 ms, so a
                // last refresh 4 hours ago (14,400,000 ms) triggers an update and one 2 hours ago
                // does not.
                if (disRefreshTime >= UpdateStatus.defaultUpdateMode * 3600000L) {
                    // With def_locate_anytime every city is refreshed on any connection; otherwise
                    // Wi-Fi refreshes all cities and a mobile connection refreshes only the
                    // auto-located ones.
                    if (CustomizeUtils.getBoolean(context, "def_locate_anytime")) {
                        updateAllWeather(false);
                    } else {
                        if (NetworkStatus.wifiConnected) {
                            updateAllWeather(false);
                        } else {
                            updateAutoLocateWeatherAsync();
                        }
                    }
                }
            }
        }
    }

    /**
     * First-run location: proceeds only when no cities can be restored, then locates the device
     * and saves the city found as the auto-located entry.
     */
    public void startMIELocate() {
        LogUtils.i("Weather", "DataManager startMIELocate()");
        // Refuses to start a second run while UpdateStatus reports one in progress.
        if (UpdateStatus.started) {
            LogUtils.e("Weather", "already updating when attempt to startMIELocate");
        } else {
            WeatherSet mWeatherSet = new WeatherSet();
            if (!mWeatherSet.restoreCity(context) || mWeatherSet.isEmpty()) {
                long currentTime = System.currentTimeMillis();
                // Rescheduling before the work starts times the next periodic job from now, and
                // the stored time keeps dispatchAutoUpdate from firing again before the interval.
                cancelJobScheduler();
                invokeJobScheduler(UpdateStatus.defaultUpdateMode * 3600000L);
                SharePreferenceUtils.getInstance().putLong(context, "key_last_record_time", currentTime);
                
                UpdateStatus.startDailyUpdate();
                
                String language = CustomizeUtils.getLanguage(context);
                // cityCount 1 and a null city select the first-location branch of
                // AutoLocationThread.
                new AutoLocationThread(1, null, language).start();
            } else {
                LogUtils.i("Weather", "startMIELocate.mWeatherSet is not empty");
                // Cities already exist, so the run ends without work and the guard is released.
                UpdateStatus.started = false;
            }
        }
    }

    /**
     * Refreshes only the auto-located entries of the stored list, one AutoLocationThread each;
     * fixed cities are left untouched.
     */
    public void updateAutoLocateWeather() {
        LogUtils.i("Weather", "DataManager updateAutoLocateWeather()");
        long currentTime = System.currentTimeMillis();
        cancelJobScheduler();
        invokeJobScheduler(UpdateStatus.defaultUpdateMode * 3600000L);
        SharePreferenceUtils.getInstance().putLong(context, "key_last_record_time", currentTime);

        WeatherSet mWeatherSet = new WeatherSet();
        if (mWeatherSet.restoreCity(context) && !mWeatherSet.isEmpty()) {
            UpdateStatus.startDailyUpdate();
            
            String language = CustomizeUtils.getLanguage(context);
            int cityCount = mWeatherSet.getSize();
            boolean located = false;
            int k = 0;
            while (k < cityCount) {
                City city = mWeatherSet.getCity(k);
                if (city != null && city.getIsAutoLocate()) {
                    // Each thread gets the full list size, not the number of auto-located cities.
                    new AutoLocationThread(cityCount, city, language).start();
                    located = true;
                }
                k++;
            }
            // With no auto-located city no thread ends this run, so it ends here.
            if (!located) {
                UpdateStatus.started = false;
            }
        } else {
            LogUtils.i("Weather", "update all weather with auto-locate weather error."
                + "mWeatherSet is useless");
            // Restore failed or the list is empty, so the run is closed here.
            UpdateStatus.started = false;
        }
    }
    
    /*
        this function is create for waiting sync the NetTime from internet
     */
    public void updateAutoLocateWeatherAsync () {
        
        // When isUseAccuWeather is false the net time is fetched first on a new thread, because
        // syncNetTime does blocking network I/O, which Android forbids on the main thread; the
        // update then runs on that same thread.
        if (CustomizeUtils.isUseAccuWeather()) {
            updateAutoLocateWeather();
        } else {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    syncNetTime();
                    updateAutoLocateWeather();
                }
            }).start();
        }
    }

    /**
     * Same routing as updateAutoLocateWeatherAsync, but refreshes every stored city; autoLocate
     * selects startLocationUpdate instead of startCityUpdate.
     */
    public void updateAllWeather(final boolean autoLocate) {
        
        if (CustomizeUtils.isUseAccuWeather()) {
            updateAllWeatherWithAutoLocation(autoLocate);
        } else {
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    syncNetTime();
                    updateAllWeatherWithAutoLocation(autoLocate);
                }
            }).start();
        }
    }
    
    /**
     * Blocks the calling thread for up to four connection attempts, with retry counts 3, 2, 1 and
     * 0, before giving up.
     */
    public void syncNetTime () {
        
        final int MAX_RETRY = 3;
        fetchNetTime(MAX_RETRY);
    }
    
    // Reads the server time from the response header, retrying on failure
    private void fetchNetTime(final int retryCount) {

        // With 3 passed in, this branch is reached on the fifth call, after four failed attempts,
        // and the net time is left unset.
        if (retryCount < 0) {
            HuafengUrlBuilder.setNetTime(null);
            return;
        }

        final int nextRetry = retryCount - 1;

        // The system property "weather.time.url" names another time source, e.g. a local server.
        String webUrl = System.getProperty("weather.time.url", "http://www.ntsc.ac.cn");
        URLConnection connection = null;
        try {
            URL url = new URL(webUrl);
            connection = url.openConnection();
            connection.connect();
            // getDate reads the HTTP Date header in ms since the epoch and returns 0 when the
            // header is missing.
            long start = connection.getDate();

            Date date = new Date(start);
            // Produces a 12-digit year-to-minute stamp in GMT, independent of the device time
            // zone.
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
            sf.setTimeZone(TimeZone.getTimeZone("gmt"));
            HuafengUrlBuilder.setNetTime(sf.format(date));
            LogUtils.i("Weather", "web time get success");
        } catch (IOException e) {
            // Recurses with one fewer retry, so the depth is bounded by the starting count.
            fetchNetTime(nextRetry);
            e.printStackTrace();
        } finally {
            // A plain URLConnection has no disconnect, so only HTTP connections are closed
            // explicitly.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }

    }

    /**
     * Runs one full refresh unless UpdateStatus marks one as started. Fixed cities are requested
     * directly and auto-located ones go through an AutoLocationThread.
     */
    public void updateAllWeatherWithAutoLocation(final boolean updateAutoLocate) {
        LogUtils.i("Weather", "DataManager updateAllWeatherWithAutoLocation()." +
                "UpdateStatus.sUpdating : %b", UpdateStatus.started);

        if (!UpdateStatus.started) {
            
            if (updateAutoLocate) {
                UpdateStatus.startLocationUpdate();
            } else {
                UpdateStatus.startCityUpdate();
            }
            
            // Rescheduling and recording the time before requests go out measures the next job
            // from the start of this run.
            long currentTime = System.currentTimeMillis();
            cancelJobScheduler();
            invokeJobScheduler(UpdateStatus.defaultUpdateMode * 3600000L);
            SharePreferenceUtils.getInstance().putLong(context, "key_last_record_time", currentTime);

            WeatherSet mWeatherSet = new WeatherSet();
            if (mWeatherSet.restoreCity(context) && !mWeatherSet.isEmpty()) {
                
                String language = CustomizeUtils.getLanguage(context);
                int cityCount = mWeatherSet.getSize();
                for (int i = 0; i < cityCount; i++) {
                    City city = mWeatherSet.getCity(i);
                    if (city != null) {
                        if (city.getIsAutoLocate()) {
                            new AutoLocationThread(cityCount, city, language).start();
                        } else {
                            // Five independent requests per fixed city, each carrying cityCount,
                            // the size of the whole list.
                            requestUtil.requestCurrentWeather(cityCount, city, language);
                            requestUtil.requestDaysForecastWeather(cityCount, city, language);
                            requestUtil.requestCityName(cityCount, city, language);
                            requestUtil.requestHoursForecastWeather(cityCount, city, language);
                            requestUtil.requestAlertsWeather(cityCount, city, language);
                        }
                    }
                }
            } else {
                LogUtils.i("Weather", "update all weather with auto-locate weather error."
                        + "mWeatherSet is useless");
                UpdateStatus.started = false;
            }
        }
    }

    /**
     * Triggers a full refresh when the current language differs from the one stored under lang; a
     * missing stored value defaults to the current language, so it counts as unchanged.
     */
    public void updateWeatherOnLanguageChange() {
        String currentLang = CustomizeUtils.getLanguage(context);
        String apreLang = SharePreferenceUtils.getInstance().getString(context, "lang", currentLang);
        LogUtils.i("Weather", "update all weather with language changed."
                + "apreLang : %s, currentLang : %s", apreLang, currentLang);
        
        if (!apreLang.equals(currentLang)) {
            // languageChanged makes the location paths count finished cities through
            // incrementCityNum; cityChecked is set before the updateAllWeather call and cleared
            // once it returns.
            UpdateStatus.languageChanged = true;
            UpdateStatus.cityChecked = true;
            updateAllWeather(false);
            UpdateStatus.cityChecked = false;
        }
    }

    /**
     * Resolves coordinates for an existing auto-located city and moves its location key when the
     * place changed. It then sends the weather requests for whichever city applies; any exception
     * is logged and the remaining requests are skipped.
     */
    private void requestLocationWeather(int cityCount, double latitude, double longitude,
            City oldCity, String language) {
        try {
            City newCity = null;
            // Wraps the old city so its current and day-forecast data can be moved to the new
            // location key below.
            Weather oldWeather = new Weather(oldCity);
            newCity = findCityByLocation(latitude, longitude, language);
            if (newCity != null) {
                newCity.setIsAutoLocate(true);
                // Replaces only when the new key exists and differs from the old one.
                if (needReplaceCity(newCity, oldCity)) {
                    LogUtils.i("Weather", "DataManager requestLocation, needReplaceCity ");
                    oldCity.updateLocationKey(context, newCity.getLocationKey());
                    oldWeather.getCurrent().updateLocationKey(context, newCity.getLocationKey());
                    oldWeather.getDaysForecast().updateLocationKey(context, newCity.getLocationKey());
                } else {
                    LogUtils.w("Weather", "DataManager requestLocation, don't needReplaceCity ");
                }
                // Saved in both branches, so the auto-located entry keeps the latest name and
                // flag.
                newCity.save(context);
                if (UpdateStatus.languageChanged) {
                    UpdateStatus.incrementCityNum();
                    LogUtils.i("Weather", "UpdateWeatherCityName, updateCityNum : %d", UpdateStatus.updateCityNum);

                    // During a language change checkAndBroadcastUpdate is called once the counted
                    // cities reach cityCount, or at once when updateMode is 0. Example: cityCount
                    // 3 with updateCityNum 2 and a nonzero mode waits; at 3 it is called.
                    if(UpdateStatus.updateMode != 0 && UpdateStatus.updateCityNum < cityCount){
                        // Either way, the requests below then use the newly found city.
                        oldCity = newCity;
                    } else {
                        UpdateStatus.checkAndBroadcastUpdate(context, cityCount, language);
                        oldCity = newCity;
                    }
                } else {
                    oldCity = newCity;
                }
            } else {
                LogUtils.e("Weather", "DataManager requestLocation.find city error,city is null.");

                // Lookup failed: the stored city is kept, its name is requested again, and
                // listeners get a broadcast with connect_timeout set.
                requestUtil.requestCityName(cityCount, oldCity, language);
                Intent timeOut = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                timeOut.putExtra("connect_timeout", true);
                WeatherApplication.getInstance().sendWeatherBroadcast(timeOut);
            }

            // Sent for the new city when one was found, otherwise for the stored one.
            requestUtil.requestCurrentWeather(cityCount, oldCity, language);
            requestUtil.requestDaysForecastWeather(cityCount, oldCity, language);
            requestUtil.requestHoursForecastWeather(cityCount, oldCity, language);
            requestUtil.requestAlertsWeather(cityCount, oldCity, language);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: keys "A" and "A" give false, "A" and "B" give true, and a null cached city with a
     * non-null new key also gives true.
     */
    private boolean needReplaceCity(City instance, City cacheInstance) {
        boolean replace = true;

        if (instance == null || instance.getLocationKey() == null
                || (cacheInstance != null && instance.getLocationKey().equals(cacheInstance.getLocationKey()))) {
            replace = false;
        }
        return replace;
    }

    /**
     * Turns coordinates into a City. Optional reverse geocoding supplies district and province
     * names, CityFindRequest supplies the city, and the names are then overridden in a fixed
     * order; returns null on no result or on any exception.
     */
    private City findCityByLocation(double latitude, double longitude, String language) {
        String distributeName = null;
        String province = null;
        
        try {
            // Reverse geocoding runs when the def_weather_use_baidumap flag is set or the language
            // is zh-tw; otherwise district and province stay null and never override the name.
            if (isUseBaiduMap(context) || "zh-tw".equals(language)) {
                JSONObject componentObject = getDistributeName(latitude, longitude);
                if (componentObject != null) {
                    distributeName = componentObject.getString("district");
                    province = componentObject.getString("province");
                }

                LogUtils.i("Weather", "DataManager find city.distributeName : %s, province : %s",
                    distributeName, province);
            }
            
            StringBuilder stringBuilder = new StringBuilder();
            // The query string is "latitude,longitude"; for example 31.2 and 121.5 become
            // "31.2,121.5".
            stringBuilder.append(String.valueOf(latitude)).append(",").append(String.valueOf(longitude));
            String geoLocation = String.valueOf(stringBuilder);

            // The net time is refreshed right before the search; the shown callers run on
            // AutoLocationThread, so this blocking call stays off the main thread.
            syncNetTime();
            List<City> newCities = CityFindRequest.findCityByGeoLocation(geoLocation, language, true);
            if (newCities == null || newCities.size() == 0) {
                return null;
            }

            // Only the first match is used.
            City city = newCities.get(0);
            if (TextUtils.isEmpty(city.getCityName())) {
                if (!TextUtils.isEmpty(city.getEnglishName())) {
                    city.setCityName(city.getEnglishName());
                } else {
                    // Neither name is set, so query again with the flag cleared
                    newCities = CityFindRequest.findCityByGeoLocation(geoLocation, language, false);
                    if (newCities == null)
                        return null;
                    // An empty second result keeps the first city, which still has no name.
                    if (newCities.size() != 0)
                        city = newCities.get(0);
                }
            }

            // Name precedence, lowest to highest: search result or English name, then a non-blank
            // district, then the province option, which uses the province or, when that is blank,
            // the city's state.
            if (!((city == null) || (distributeName == null) || ("".equals(distributeName.trim())))) {
                city.setCityName(distributeName);
            }
            if (city != null && isProvinceAsLocationName(context)) {
                if (!((province == null) || ("".equals(province.trim())))) {
                    city.setCityName(province);
                } else {
                    city.setCityName(city.getState());
                }
            }

            return city;
        } catch (Exception e) {
            LogUtils.e("Weather", e, "An Exception occurred when findCity");
        }

        return null;
    }

    /**
     * Blocking reverse-geocode lookup: the future makes the queued Volley request synchronous, so
     * this must not run on the thread Volley delivers results to, which is the main thread by
     * default. Returns result.addressComponent, or null on any failure.
     */
    private JSONObject getDistributeName(double latitude, double longitude) {
        String baiduLocation = "location=" + latitude + "," + longitude;
        String baiduUrlWithoutKey = "https://api.map.baidu.com/geocoder/v2/?" + baiduLocation + "&output=json";
        String baiduUrl = baiduUrlWithoutKey + "&key=" + "YOUR_BAIDU_MAP_KEY";
        // The logged URL leaves out the key.
        LogUtils.i("Weather", "DataManager getDistributeName. baiduUrl : %s", baiduUrlWithoutKey);
        JSONObject componentJson = null;

        try {
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(baiduUrl, future, future);
            WeatherApplication.getInstance().getRequestQueue().add(request);
            // Waits with no timeout until the request succeeds or fails.
            String result = future.get();
            LogUtils.i("Weather", "DataManager getDistributeName. result : %s", result);
            JSONObject obj = new JSONObject(result);
            if (obj != null) {
                // getJSONObject throws when the key is absent; the catch below then makes the
                // method return null.
                JSONObject resultJson = obj.getJSONObject("result");
                if (resultJson == null) {
                    LogUtils.d("Weather",
                            "DataManager getDistributeName.result json is null");
                    return componentJson;
                }
                componentJson = resultJson.getJSONObject("addressComponent");

                if (componentJson == null) {
                    LogUtils.e("Weather",
                            "DataManager getDistributeName.conponentJson is null");
                    return componentJson;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return componentJson;
    }

    /**
     * Searches cities for the query; like the update entry points, it syncs the net time first on
     * a new thread when isUseAccuWeather is false.
     */
    public void searchCity(final String query, final String language) {
        if (CustomizeUtils.isUseAccuWeather()) {
            requestCityFind(query, language);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DataManager.getInstance().syncNetTime();
                    requestCityFind(query, language);
                }
            }).start();
        }
    }

    public void requestCityFind(String query, String language) {
        // The query type decides how the request is sent; locationLang is the app language, while
        // language is what the caller asked for.
        boolean isCityCode = isCityCode(query);
        String locationLang = CustomizeUtils.getLanguage(context);
        
        requestUtil.sendCityFindRequest(query, language, isCityCode, locationLang);
    }

    /**
     * Example: "1234" counts as a code, "123" is too short and "12a4" contains a letter.
     */
    private boolean isCityCode(String query) {
        return (TextUtils.isDigitsOnly(query) && query.length() > 3);
    }

    /**
     * Locates the device off the main thread. With a city it refreshes that auto-located entry and
     * falls back to the stored city when location fails; with null it creates the first
     * auto-located city from scratch.
     */
    private class AutoLocationThread extends Thread {
        private int cityCount;
        private City city = null;
        private String language = null;
        private double latitude;
        private double longitude;

        public AutoLocationThread(int cityCount, City city, String language) {
            this.cityCount = cityCount;
            this.city = city;
            this.language = language;
        }

        @Override
        public void run() {
            if (city != null) {
                UpdateLocation updateLocation = new UpdateLocation(context);
                boolean isUpdateSuccess = updateLocation.getLocation2();
                if (isUpdateSuccess) {
                    Location location = updateLocation.getBetterLocation();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    LogUtils.i("Weather", "AutoLocationThread when autolocateCity "
                        + "is not null.latitude = %f , longitude = %f", latitude, longitude);
                    requestLocationWeather(cityCount, latitude, longitude, city, language);
                } else {
                    LogUtils.i("Weather", "UpdateLocationThread failed");
                    // Location failed, so refreshPending is set and the stored city is requested
                    // as it is.
                    UpdateStatus.refreshPending = true;

                    requestUtil.requestCurrentWeather(cityCount, city, language);
                    requestUtil.requestDaysForecastWeather(cityCount, city, language);
                    requestUtil.requestCityName(cityCount, city, language);
                    requestUtil.requestHoursForecastWeather(cityCount, city, language);
                    requestUtil.requestAlertsWeather(cityCount, city, language);
                }
            } else {
                LogUtils.i("Weather", "autolocateCity is null");
                UpdateLocation updateLocation = new UpdateLocation(context);
                boolean isUpdateSuccess = updateLocation.getLocation2();
                if (isUpdateSuccess) {
                    Location location = updateLocation.getBetterLocation();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    LogUtils.i("Weather", "AutoLocationThread when autolocateCity is null."
                            + "latitude = %f , longitude = %f", latitude, longitude);

                    // This local city shadows the null field; it is found, flagged, saved and then
                    // requested.
                    City city = findCityByLocation(latitude, longitude, language);
                    if (city != null) {
                        city.setIsAutoLocate(true);
                        city.save(context);
                        if (UpdateStatus.languageChanged) {
                            UpdateStatus.incrementCityNum();
                            LogUtils.i("Weather", "UpdateWeatherCityName, updateCityNum : %d"
                                    , UpdateStatus.updateCityNum);
                        }

                        requestUtil.requestCurrentWeather(cityCount, city, language);
                        requestUtil.requestDaysForecastWeather(cityCount, city, language);
                        requestUtil.requestHoursForecastWeather(cityCount, city, language);
                        requestUtil.requestAlertsWeather(cityCount, city, language);
                    } else {
                        LogUtils.d("Weather", "find city error,city is null.");

                        // Nothing was found, so UpdateStatus is reset and listeners get a
                        // connect_timeout broadcast.
                        UpdateStatus.reset();
                        Intent timeOut = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                        timeOut.putExtra("connect_timeout", true);
                        WeatherApplication.getInstance().sendWeatherBroadcast(timeOut);
                    }
                } else {
                    LogUtils.e("Weather", "AutoLocationThread.isUpdateSuccess is false");

                    UpdateStatus.reset();
                    Intent timeOut = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                    timeOut.putExtra("connect_timeout", true);
                    WeatherApplication.getInstance().sendWeatherBroadcast(timeOut);
                }
            }
        }
    }

    /**
     * Reads the update frequency from settings and schedules the next job relative to
     * lastRecordTime; a frequency of 0 only cancels. Synchronized on the class so concurrent
     * callers don't interleave cancel and schedule.
     */
    public synchronized static void delayJobScheduler(Context context, long lastRecordTime) {
        LogUtils.i("Weather", "DataManager delayJobScheduler()");
        UpdateStatus.defaultUpdateMode = CustomizeUtils.getUpdateFrequencyNumber(
                CustomizeUtils.getUpdateFrequency(context));
        LogUtils.i("Weather", "DataManager.delayJobScheduler().sUpdateFrequency : %d",
                UpdateStatus.defaultUpdateMode);

        if (UpdateStatus.defaultUpdateMode != 0) {
            long intervalTime = System.currentTimeMillis();
            // Remaining wait. Example: a 2-hour frequency and a last record 30 minutes ago give
            // 7,200,000 - 1,800,000 = 5,400,000 ms; an overdue time is clamped to 0 so the job
            // runs right away.
            long delayTime = lastRecordTime + UpdateStatus.defaultUpdateMode * 3600000L
                    - intervalTime;

            if (delayTime <= 0) {
                delayTime = 0;
            }
            cancelJobScheduler();
            invokeJobScheduler(delayTime);
        } else {
            cancelJobScheduler();
        }

    }

    /**
     * Schedules the single job with id 1 for UpdateScheduler; it waits at least intervalTime, must
     * run within a further 60 s, survives reboots and needs any network.
     */
    public static void invokeJobScheduler(long intervalTime) {
        LogUtils.i("Weather", "DataManager invokeJobScheduler." + "intervalTime : %f"
                , intervalTime / 3600000f);
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) WeatherApplication.getInstance().getContext().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        }

        Context context = WeatherApplication.getInstance().getContext();
        ComponentName jobComponent = new ComponentName(context, UpdateScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(1, jobComponent);
        // setPersisted requires the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setMinimumLatency(intervalTime);
        // Example: a 3-hour interval gives a minimum latency of 10,800,000 ms and a deadline of
        // 10,860,000 ms.
        builder.setOverrideDeadline(60000L + intervalTime);
        int result = jobScheduler.schedule(builder.build());
        // JobScheduler.schedule returns RESULT_FAILURE, which is 0, when the job is rejected.
        if (result <= 0) {
            LogUtils.d("Weather", "DataManager invokeJobScheduler."
                    + "start the JobScheduler error");
        }
    }

    /**
     * Cancels every job of this app, not just id 1.
     */
    public static void cancelJobScheduler() {
        LogUtils.i("Weather", "DataManager cancelJobScheduler()");
        if (jobScheduler != null) {
            jobScheduler.cancelAll();
        }
    }

    private boolean isUseBaiduMap(Context context) {
        return CustomizeUtils.getBoolean(context, "def_weather_use_baidumap");
    }

    private boolean isProvinceAsLocationName(Context context) {
        return CustomizeUtils.getBoolean(context, "def_weather_use_province_as_locationname");
    }
    
    /**
     * Same city-find path as requestCityFind, but with a caller-chosen type and no city-code
     * check.
     */
    public void searchCityForHistory(String cityCode,String language,String type) {
        String loc = CustomizeUtils.getLanguage(context);
        requestUtil.sendCityFindRequestForHistory(cityCode,language,loc,type);
    }
}
