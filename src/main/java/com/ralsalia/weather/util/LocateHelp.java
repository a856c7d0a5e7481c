/*
 * Adds cities to the weather store and fetches their weather, reporting each outcome to the rest
 * of the app through broadcasts. A city enters by one of three routes: a lookup by name for the
 * fixed default city (sendTokyoFindRequest), a lookup by location key (getDefaultCity), or a GPS
 * position (autoLocate). Each route ends in insertCity, which saves the city and starts a
 * WeatherDataThread. That thread collects current, daily, hourly and alert data in getWeather and
 * hands the result to insertWeatherIntoDB, which persists it, settles first-use handling and
 * schedules the next update. Most failures along the way send the WEATHER_BROADCAST intent with
 * connect_timeout set to true.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.helper.AlertGsonHelper;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.internet.ACCUResponseUtil;
import com.ralsalia.weather.internet.CityFindRequest;
import com.ralsalia.weather.internet.CurrentWeatherRequest;
import com.ralsalia.weather.internet.ForecastWeatherRequest;
import com.ralsalia.weather.internet.ResponseUtil;
import com.ralsalia.weather.internet.UrlBuilder;
import com.ralsalia.weather.internet.VolleyResponseListener;
import com.ralsalia.weather.internet.VolleyUtil;
import com.ralsalia.weather.notification.WeatherNotification;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateHelp {
	/**
	 * Created on the first getInstance call and reused by every later call, so all callers share
	 * one urlBuilder and responseUtil.
	 */
	private static LocateHelp mInstance = null;
	
	private UrlBuilder urlBuilder = null;
	private ResponseUtil responseUtil = null;
	private final static String TAG = "LocateHelp";
	
	private LocateHelp() {
		// Parses the JSON arrays and objects returned by the city lookups into City objects.
		responseUtil = new ACCUResponseUtil();
		urlBuilder = CustomizeUtils.getUrlBuilder();
	}
	
	public static LocateHelp getInstance() {
		if (mInstance != null) {
			return mInstance;
		} else {
			mInstance = new LocateHelp();
		}
		return mInstance;
	}
	
	/**
	 * On the AccuWeather path the lookup is queued straight from the calling thread. On the other
	 * path a new thread runs syncNetTime first, so network time is synced before the request URL
	 * is built.
	 */
	public void sendTokyoFindRequest(final String name) {
		if (CustomizeUtils.isUseAccuWeather()) {
			sendTokyoFindRequestRun(name);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DataManager.getInstance().syncNetTime();
					sendTokyoFindRequestRun(name);
				}
			}).start();
		}
	}

    /**
     * Builds the language code for the API from the device language and the SIM country, which
     * takes priority over the locale's own country. For example, device language "zh" with SIM
     * country "tw" gives "zh-tw". If the resource array has an entry equal to "zh", "zh-tw" is
     * returned; if it only has "tw", then "tw" is returned; if it has neither, "en" is returned.
     */
    private String getLanguage(){
        String defLanguage = "en";
        try {
            String language = Locale.getDefault().getLanguage();
            String country = TelephonyManagerUtil.getSimCountryIso(WeatherApplication.getApplication());
            Locale locale = TextUtils.isEmpty(country) ?  Locale.getDefault() : new Locale(Locale.getDefault().getLanguage(), country.toUpperCase());
            country = locale.getCountry();
            country = country.toLowerCase();
            defLanguage = TextUtils.isEmpty(country) ? language : language + "-" + country;
            boolean isSupportCountry = false;
            boolean isSupportLanguage = false;
            String[] supportedLanguage = WeatherApplication.getApplication().getResources().getStringArray(R.array.language);
            for (int i = 0; i < supportedLanguage.length; i++) {
                // The match is by substring, so any entry "en" found inside the code returns "en"
                // at once, as with "en-us".
                if (defLanguage.contains(supportedLanguage[i])) {
                    if ("en".equals(supportedLanguage[i])) {
                        return "en";
                    }
                    if (supportedLanguage[i].equals(language)) {
                        isSupportLanguage = true;
                    } else if (supportedLanguage[i].equals(country)) {
                        isSupportCountry = true;
                    }
                }
            }
            if (isSupportLanguage) {
                LogUtils.i("Weather", "UpdateService getLanguage().isSupportLanguage is true." +
                        "return Language : %s", defLanguage);
                if (defLanguage != null){
                    Log.e("weather_test","UpdateService getLanguage().isSupportLanguage is true.return Language  = "+defLanguage);
                }
            } else if (isSupportCountry) {
                defLanguage = country;
                LogUtils.i("Weather", "UpdateService getLanguage().isSupportCountry is true." +
                        "return country : %s", defLanguage);
                if (defLanguage != null){
                    Log.e("weather_test","UpdateService getLanguage().isSupportCountry is true.return country  = "+defLanguage);
                }
            } else {
                defLanguage = "en";
            }
            return defLanguage;
        } catch (Exception e) {
            e.printStackTrace();
            defLanguage = "en";
        }
        return defLanguage;
    }

	/**
	 * Synchronized on the singleton, so concurrent callers build their URLs one at a time. The
	 * response itself arrives later through the Volley listeners.
	 */
	public synchronized void sendTokyoFindRequestRun(final String name) {
		LogUtils.i("Weather", "UpdateService sendTokyoFindRequest().");
		String language = getLanguage();
		String url = "";
        try {
            url = urlBuilder.findCityByName(URLEncoder.encode(name, "utf-8"),language,true);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        JsonArrayRequest request = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>(){

					@Override
					public void onResponse(JSONArray jsonArray) {
						List<City> cities = responseUtil.getCityListFromArray(jsonArray);

						City tokyoCity = null;
						if (cities != null && cities.size() > 0) {
							for (City city : cities) {
								// Picks the first returned city whose location key contains the
								// fixed key that insertWeatherIntoDB also compares against. When
								// no city matches, nothing is saved and no broadcast is sent.
								if (city.getLocationKey().contains("226396")) {
									tokyoCity = city;
									break;
								}
							}
						}
						if (tokyoCity != null) {
							// Adding the city this way also fetches its weather, and makes it the
							// default location key.
							insertCity(tokyoCity, false);
							SharePreferenceUtils.getInstance().setDefaultLocationKey(WeatherApplication.getApplication(), tokyoCity.getLocationKey());
						}
					}

				}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
				intent.putExtra("connect_timeout", true);
               WeatherApplication.getApplication().sendAppBroadcast(intent);
			}
		});
		// Caching is off, so every lookup goes to the network.
		request.setShouldCache(false);
        WeatherApplication.getApplication().getRequestQueue().add(request);
	}
	
	
	/**
	 * There are three cases. An existing city being auto-located is re-flagged and saved again. An
	 * existing city added manually only has its time updated. A new city is saved with the given
	 * flag. In all three cases a weather fetch follows. If any step throws, the exception is
	 * printed and no fetch starts.
	 */
	public void insertCity(City city, boolean isAutoLocate) {
		
		try {
			if (city.checkExist(WeatherApplication.getApplication()) && isAutoLocate) {
				city.setIsAutoLocate(isAutoLocate);
				city.save(WeatherApplication.getApplication());
			} else if (city.checkExist(WeatherApplication.getApplication())) {
				city.updateTime(WeatherApplication.getApplication());
			} else {
				city.setIsAutoLocate(isAutoLocate);
				city.save(WeatherApplication.getApplication());
			}
			sendWeatherDataRequest(city);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void sendWeatherDataRequest(City city){
		new WeatherDataThread(city).start();
	}
	
	/**
	 * Runs the blocking weather requests off the caller's thread. If no weather comes back, the
	 * city just inserted is removed again, so no city is left stored without weather.
	 */
	private class WeatherDataThread extends Thread{

		private City city = null;
		public WeatherDataThread(City city) {
			this.city = city;
		}
		
		@Override
		public void run() {
			try {
				String language = getLanguage();

                if(!CustomizeUtils.isUseAccuWeather()){
                    DataManager.getInstance().syncNetTime();
                }
				Weather weather = getWeather(city, language);
				if (weather == null) {
					LogUtils.e("Weather", "UpdateService WeatherDataThread run(). weather is null");
					// deleteCity also sends the DELETE_CITY broadcast, before the timeout
					// broadcast below.
					deleteCity(city);
					Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
					intent.putExtra("connect_timeout", true);
                   WeatherApplication.getApplication().sendAppBroadcast(intent);
				} else {
					insertWeatherIntoDB(weather,true);
                }
			} catch (Exception e) {
				LogUtils.e("Weather", e, "UpdateService WeatherDataThread occurred an Exception.");
				Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
				intent.putExtra("connect_timeout", true);
               WeatherApplication.getApplication().sendAppBroadcast(intent);
			}
		}
	}
		
	/**
	 * Makes the requests in order: current, daily, hourly, then alerts. A missing result, or one
	 * without a location key, returns null right away and skips every later request. Alerts are
	 * the only optional part: a failed alert fetch still lets the method return the weather.
	 */
	private Weather getWeather(City city, String language) 
			throws IOException, JSONException, ParseException {
		
		Weather weather = new Weather(city);

		// current conditions
		Current current = CurrentWeatherRequest.getCurrentWeather(city.getLocationKey(),
                city.getLatitude(),city.getLongitude(), language);

		if (current != null && current.getLocationKey() != null) {
			weather.setCurrent(current);
		} else {
			return null;
		}

		// daily forecasts
		DaysForecast daysForecast = ForecastWeatherRequest.getDaysForecastWeather(
				city.getLocationKey(), city.getLatitude(),city.getLongitude(), language);

		if (daysForecast != null && daysForecast.getLocationKey() != null) {
			weather.setDaysForecast(daysForecast);
		} else {
			return null;
		}

		// hourly forecasts
		HoursForecast hoursForecast = ForecastWeatherRequest.getHoursForecastWeather(
				city.getLocationKey(), city.getLatitude(),city.getLongitude(), language);

		if (hoursForecast != null && hoursForecast.getLocationKey() != null) {
			weather.setHoursForecast(hoursForecast);
		} else {
			return null;
		}

        // weather alerts info
        Alerts alerts = ForecastWeatherRequest.getWeatherAlerts(city.getLocationKey(), language);
        if (alerts!=null){
            // The city name is copied onto the alerts before they are stored and handed to the
            // notification.
            alerts.setCityName(city.getCityName());

        }
        // The city's page shows the alerts stored under its key; a failed fetch (no key) stores none.
        AlertGsonHelper.saveAlerts(WeatherApplication.getApplication(),
                alerts != null && alerts.getLocationKey() != null ? alerts : null, city.getLocationKey());
        //推送天气预警
        WeatherNotification weatherNotification = WeatherNotification.getInstance();
        // The notification receives the alerts as fetched, even when they had no location key and
        // were not stored.
        weatherNotification.setAlerts(alerts);
        weatherNotification.show();

		return weather;
	}


	public void deleteCity(City city) {
		
		Weather weather = new Weather(city);
		weather.removeWeather(WeatherApplication.getApplication());
		
		Intent intent = new Intent("com.ralsalia.weather.DELETE_CITY");
       WeatherApplication.getApplication().sendAppBroadcast(intent);
	}
	
	/**
	 * Persists the weather, then decides what to broadcast and when the next update runs. A failed
	 * save or an empty city list sends the timeout broadcast. A missing first city returns with no
	 * broadcast at all.
	 */
	private void insertWeatherIntoDB(Weather weather,boolean isManu) {
		String newAddCity = weather.getCity().getLocationKey();
		
		if (!weather.saveWeather(WeatherApplication.getApplication())) {
			LogUtils.e("Weather", "UpdateService insertWeatherIntoDB()." +
					"occurred an error when save weather ");
			Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
			intent.putExtra("connect_timeout", true);
			WeatherApplication.getApplication().sendAppBroadcast(intent);
			return;
		}
		WeatherSet citySet = new WeatherSet();
		// The city list is read back after the save, so its size and first entry include the city
		// just added.
		if (!citySet.restoreCity(WeatherApplication.getApplication()) || citySet.isEmpty()) {
			LogUtils.e("Weather", "UpdateService insertWeatherIntoDB().citylist is null");
			Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
			intent.putExtra("connect_timeout", true);
			WeatherApplication.getApplication().sendAppBroadcast(intent);
			return;
		}

		City firstCity = citySet.getCity(0);
		if (firstCity == null) {
			LogUtils.e("Weather", "UpdateService insertWeatherIntoDB().first city is null");
			return;
		}
		String first_location_key = firstCity.getLocationKey();
			// do initialization according the first city
			SharedPreferences preferences = WeatherApplication.getApplication().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
			boolean isFirstUse = preferences.getBoolean("isFirstUse", true);
			// Read from the customization settings. When set, a first run with a single
			// auto-located city also gets the fixed default city added.
			boolean change = isForceSetTokyo();
					
			if (isFirstUse) {
				if (change) {
					// While isFirstUse stays true, nothing is broadcast here; the lookup adds the
					// fixed city and re-enters this method. For example: the GPS city is saved
					// (size 1), the lookup is sent, the fixed city is inserted, and this method
					// runs again with size 2. That second run takes the else branch, clears
					// isFirstUse, and broadcasts a city_count of 2.
					if ((citySet.getSize() == 1) && (firstCity.getIsAutoLocate()) && (!"226396".equals(first_location_key))) {
						sendTokyoFindRequest(WeatherApplication.getApplication().getString(R.string.tokyo_name));
					} else {
						
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isFirstUse", false);
						editor.commit();
							
						sendWeatherBroadcast(newAddCity, isManu, citySet.getSize());
					}
				} else {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("isFirstUse", false);
					editor.commit();
						
					sendWeatherBroadcast(newAddCity, isManu, citySet.getSize());
				}
			} else {
				sendWeatherBroadcast(newAddCity, isManu, citySet.getSize());
			}
				
			// 当前时间 ms
			long nowTime = System.currentTimeMillis();
			// Records the current time only when no record time has been stored yet.
			if (SharePreferenceUtils.getInstance().getLong(WeatherApplication.getApplication(), "key_last_record_time", -1L) == -1L) {
				SharePreferenceUtils.getInstance().putLong(WeatherApplication.getApplication(), "key_last_record_time", nowTime);
			}
			
			// 调度时间间隔 hours
			int updateFrequency = CustomizeUtils.getUpdateFrequency(WeatherApplication.getApplication());
			// Turns the stored frequency setting into a count of hours. Multiplied by 3,600,000 ms
			// per hour, a mode of 3 schedules the next job 10,800,000 ms away.
			int updateMode = CustomizeUtils.getUpdateFrequencyNumber(updateFrequency);
			// Stored in a static field, where other code can read it.
			UpdateStatus.defaultUpdateMode = updateMode;
			
			// 刷新天气后若首位城市为新添加城市则更新需要重新计数
			if (first_location_key != null && first_location_key.equals(newAddCity)) {
				// 城市只有一个,更新时间计数为当前时间，调度 下一次更新时间
				if (citySet.getSize() == 1) {
					// With a single city, the new city owns the update cycle, so the record time
					// and the schedule restart from now.
					SharePreferenceUtils.getInstance().putLong(WeatherApplication.getApplication(), "key_last_record_time", nowTime);
					DataManager.invokeJobScheduler(updateMode * 3600000L);
				} else {
					// 城市多个,首位城市为定位城市,调度下一次更新时间
					if (firstCity.getIsAutoLocate()) {
						// With several cities, a reschedule only happens when the first city is
						// auto-located.
						DataManager.invokeJobScheduler(updateMode * 3600000L);
					}
				}
				// Stores a summary for the first city only: its key, the value CommonUtils.c2f
				// returns for the current temperature, and the weather icon. This runs only when
				// the city just added is at the head of the list.
				SharePreferenceUtils.getInstance().saveCurrentWeather(
						WeatherApplication.getApplication(),
						newAddCity,
						CommonUtils.c2f(weather.getCurrent().getTemperature()),
						weather.getCurrent().getWeatherIcon());
				Intent intent = new Intent("com.ralsalia.weather.MIE_SYNC");
				intent.putExtra("locationKey", first_location_key);
               WeatherApplication.getApplication().sendAppBroadcast(intent);
			}

	}
		
	/**
	 * Reads the customization switch that decides whether insertWeatherIntoDB adds the fixed
	 * default city on first use.
	 */
	private boolean isForceSetTokyo() {
		return CustomizeUtils.getBoolean(WeatherApplication.getApplication(), "def_weather_forceSetTokyoAsDefaultCity_on");
	}
	
	/**
	 * Success broadcast. The "weather" extra is true, and receivers get the new city's key,
	 * whether it came from a manual add, and how many cities are now stored.
	 */
	private void sendWeatherBroadcast(String key, boolean isManu,int size) {
		Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
		intent.putExtra("weather", true);
		intent.putExtra("manu", isManu);
		intent.putExtra("city_count", size);
		intent.putExtra("location_key", key);
       WeatherApplication.getApplication().sendAppBroadcast(intent);
	}
	
	/**
	 * Uses the same threading rule as sendTokyoFindRequest: the AccuWeather path runs on the
	 * caller's thread, and the other path syncs network time on a new thread before looking up.
	 */
	public void getDefaultCity(final String key) {
		if (CustomizeUtils.isUseAccuWeather()) {
			getDefaultCityRun(key);
		} else{
			new Thread(new Runnable(){
	
				@Override
				public void run() {
					DataManager.getInstance().syncNetTime();
					getDefaultCityRun(key);
				}
			}).start();
		}
	}
	
	/**
	 * Looks up a single city by location key. A parsed city is inserted as not auto-located.
	 * Unlike the fixed-city lookup, this does not change the default location key. A null response
	 * or an unparsable city is dropped without a broadcast.
	 */
	public synchronized void getDefaultCityRun(String key) {
		LogUtils.i("Weather", "UpdateService getDefaultCity().");
		String language = getLanguage();
		String url = urlBuilder.findCityByLocationKey(key, language, true);
		VolleyUtil.getJsonObjectData(url,
                 new VolleyResponseListener<JSONObject>() {
                     @Override
                     public void successResponse(JSONObject response) {
                         if (response != null) {
                             City city = responseUtil.parseDefaultCityJsonObject(response);
                             if (city != null) {
                                 insertCity(city, false);
                             }
                         }
                     }

                     @Override
                     public void errorReponse(VolleyError error) {
                         Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
                         intent.putExtra("connect_timeout", true);
                        WeatherApplication.getApplication().sendAppBroadcast(intent);
                     }
                 });
	}
	
	/**
	 * The coordinates are set before start(), so the new thread sees them when run() reads them.
	 */
	public void autoLocate(double latitude,double longitude) {
	    CityFindGPSThread gpsThread =  new CityFindGPSThread();
	    gpsThread.mLatitude = latitude;
	    gpsThread.mLongitude = longitude;
	    gpsThread.start();
	}
	
	/**
	 * A null city or an exception both lead to the timeout broadcast. A found city is inserted as
	 * auto-located and becomes the default location key.
	 */
	private class CityFindGPSThread extends Thread {
		
		public double mLatitude = 0;
		public double mLongitude = 0;
		
		@Override
		public void run() {
			try{
				City resultCity = findCity(mLatitude,mLongitude);
				if (resultCity == null) {
					Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
					intent.putExtra("connect_timeout", true);
                   WeatherApplication.getApplication().sendAppBroadcast(intent);
				} else {
					insertCity(resultCity, true);
					SharePreferenceUtils.getInstance().setDefaultLocationKey(WeatherApplication.getApplication(), resultCity.getLocationKey());
				}
			} catch (Exception e) {
				LogUtils.e("Weather", e, "An Exception occurred when CityFindGPSThread run.");
				Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
				intent.putExtra("connect_timeout", true);
               WeatherApplication.getApplication().sendAppBroadcast(intent);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns coordinates into a City through a geo-location lookup. A reverse-geocoded district or
	 * province name may then replace the city's name. Returns null when no city is found or when
	 * any step throws.
	 */
	private City findCity(double latitude, double longitude) {
		
		String language = getLanguage();
		// Defaults to true until some city has been found here. After that, the flag is cleared at
		// the end of this method.
		boolean isAutoLocate = SharePreferenceUtils.getInstance().getBoolean(WeatherApplication.getApplication(), "is_add_default_city", true);
		String districtName = null;
		String provinceName = null;
		try {
			// Reverse geocoding runs only when the customization flag is on or the language is
			// "zh-tw". Otherwise districtName and provinceName stay null, and the API's own name
			// is kept.
			if (isAutoLocateInChinaArea() || "zh-tw".equals(language)) {
				JSONObject result = getDistributeName(latitude,longitude);
			
				if (result != null) {
					// Without a "district" or "province" key, getString throws, and the whole
					// lookup returns null.
					districtName = result.getString("district");
					provinceName = result.getString("province");
				}
				
				LogUtils.i("Weather", "UpdateService findCity().distributeName : %s, province : %s",
						 districtName, provinceName);

			}
			String geoLocation = latitude + "," + longitude;
			List<City> cityList = CityFindRequest.findCityByGeoLocation(
					geoLocation, language, true);
			
			if (cityList == null || cityList.size() == 0) {
				return null;
			}
			
			City resultCity = cityList.get(0);
			
			// There are three cases for an empty city name. If the English name is set, it is used
			// instead. If both are empty, the lookup is repeated with false as its last argument.
			// When that second list is empty, the first result is kept; when it is null, the
			// method returns null.
			if (TextUtils.isEmpty(resultCity.getCityName())) {
				if (TextUtils.isEmpty(resultCity.getEnglishName())) {
				    List<City> citys = CityFindRequest.findCityByGeoLocation(
	                        geoLocation, language, false);
				    if (citys == null){
				        return null;
				    }else{
				        if (citys.size() != 0){
		                    resultCity = citys.get(0);
		                }
				    }
					
				} else {
					resultCity.setCityName(resultCity.getEnglishName());
				}
			}
			
			// A non-blank district name overrides whatever name the API gave.
			if (resultCity != null	&& districtName != null && !"".equals(districtName.trim())) {
				resultCity.setCityName(districtName);
			}
			// When the province option is on, it overrides even the district name. The province is
			// used if it is not blank; otherwise the city's state is used.
			if (resultCity != null && isUseProvinceNameAsLocationName()) {
				if (provinceName != null && !"".equals(provinceName.trim())) {
					resultCity.setCityName(provinceName);
				} else {
					resultCity.setCityName(resultCity.getState());
				}
			}
			if (resultCity != null && isAutoLocate) {
				// Clearing the flag makes later calls read false.
				SharePreferenceUtils.getInstance().putBoolean(WeatherApplication.getApplication(), "is_add_default_city", false);
			}
			return resultCity;
		}catch (Exception e) {
			LogUtils.e("Weather", e, "An Exception occurred when findCity.");
		} 
		
		return null;
	}

	/**
	 * Customization switch that turns on reverse geocoding of district and province names in
	 * findCity.
	 */
	private boolean isAutoLocateInChinaArea(){
		return CustomizeUtils.getBoolean(WeatherApplication.getApplication(),
				"def_weather_use_baidumap");
	}
	
	/**
	 * Customization switch that makes findCity name the located city after its province or state.
	 */
	private boolean isUseProvinceNameAsLocationName(){
		return CustomizeUtils.getBoolean(WeatherApplication.getApplication(),
                "def_weather_use_province_as_locationname");
	}
	/**
     * getDistributeName 获取城区名称
     * @param latitude 纬度
     * @param longitude 经度
     * @return  城区name  json对象
     */
	private JSONObject getDistributeName(double latitude,double longitude) {
        // Stays null unless the response contains both a "result" and an "addressComponent"
        // object. findCity reads "district" and "province" from this object.
        JSONObject conponentObject = null;
		
		String location = "location=" + latitude + "," + longitude;
		String baiduUrl = "https://api.map.baidu.com/geocoder/v2/?" + location 
				+ "&output=json" + "&ak=" + "YOUR_BAIDU_MAP_AK";
		// the request URL carries the access key, so only the location part is logged
		LogUtils.i("Weather", "UpdateService getDistributeName().location : %s", location);
		String result = "";
		try {
            // A RequestFuture acts as both the success listener and the error listener.
            // future.get() then blocks the calling thread until Volley delivers the response or
            // the error, so the call belongs on a background thread such as CityFindGPSThread.
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(baiduUrl, future, future);
            WeatherApplication.getApplication().getRequestQueue().add(request);
            result = future.get();
			LogUtils.i("Weather", "UpdateService getDistributeName().result : %s", result);
            JSONObject resultJson = new JSONObject(result);
            if (resultJson != null) {
                // getJSONObject throws when a key is absent. Those exceptions land in the final
                // catch, and the method returns whatever conponentObject holds, which is null at
                // that point.
                JSONObject resultObject = resultJson.getJSONObject("result");
                if (resultObject == null) {
                    LogUtils.e("Weather", "UpdateService getDistributeName().result json is null");
                    return conponentObject;
                }
                conponentObject = resultObject.getJSONObject("addressComponent");
                if (conponentObject == null) {
                    LogUtils.e("Weather", "UpdateService getDistributeName().conponentJson is null");
                    return conponentObject;
                }
            }

        }catch (InterruptedException e) {
            e.printStackTrace();
        }catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {

		}
        return conponentObject;
    }

}
