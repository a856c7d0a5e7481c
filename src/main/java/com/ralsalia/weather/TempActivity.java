/*
 * Shows the first saved city's current weather, a row of upcoming days, and a window background
 * chosen from the weather icon; taps open web pages or the main screen. onCreate binds the views
 * and reads the temperature and distance units before loading weather, so both are ready when the
 * views are filled. loadWeather restores the cities and the first city's weather through
 * WeatherSet, and hands off to MainActivity when no city is stored. updateWeatherViews and
 * showDaysForecast fill the views and record the URLs that onClick later opens with a VIEW intent.
 */
package com.ralsalia.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.provider.DBHelper;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.view.DetailForcastDayItemView;

import java.util.ArrayList;

public class TempActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and used for WeatherSet restores and customization lookups.
     */
    private Context appContext;
    /**
     * Holds the restored cities and weather; this screen reads only index 0.
     */
    private WeatherSet weatherSet = new WeatherSet();
    /**
     * These defaults are overwritten by loadUnitSettings before any weather is shown.
     */
    private boolean isCelsius = false;
    private boolean isKilometers = true;
    TextView temperatureView;
    TextView cityView;
    TextView phaseView;
    TextView intervalView;
    ImageView iconView;
    Button moreButton;
    ImageView addCityView;
    LinearLayout dayForecastLayout;
    /**
     * Filled with one URL per shown forecast day, and cleared on each showDaysForecast call.
     */
    private ArrayList<String> dayUrls = new ArrayList<>();
    /**
     * Set by showDaysForecast and opened when the whole day row is tapped.
     */
    private String fiveDaysUrl = "";
    /**
     * Set from the current conditions by updateWeatherViews and opened when the temperature is
     * tapped.
     */
    private String currentUrl = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        View decorView = getWindow().getDecorView();
        // The stable fullscreen layout flags let content draw behind the system bars, so the
        // weather background fills the whole screen.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.temp2);
        // Views must be bound before loadWeather, because showWeather writes into them.
        bindViews();
        loadUnitSettings();
        loadWeather();
    }

    private void bindViews() {
        temperatureView = (TextView) findViewById(R.id.tv_temp);
        cityView = (TextView) findViewById(R.id.tv_city);
        phaseView = (TextView) findViewById(R.id.tv_phase);
        intervalView = (TextView) findViewById(R.id.tv_interval);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        moreButton = (Button) findViewById(R.id.bt_more);
        addCityView = (ImageView) findViewById(R.id.iv_addcity);
        dayForecastLayout = (LinearLayout) findViewById(R.id.ll_day);
        // All five views route to this activity's onClick, which tells them apart by id.
        addCityView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        cityView.setOnClickListener(this);
        dayForecastLayout.setOnClickListener(this);
        temperatureView.setOnClickListener(this);
    }

    private void loadWeather() {
        // If at least one city is stored, the first city's weather is restored and shown. A failed
        // restore or a null weather entry is removed and the whole check runs again. With no city
        // stored, the main screen opens and this one finishes, so this screen never shows empty.
        if (weatherSet.restoreCity(appContext) && weatherSet.getSize() != 0) {
            if (weatherSet.restoreWeather(appContext, 0)) {
                Weather weather = weatherSet.getWeather(0);
                if (weather != null) {
                    showWeather(weather);
                    return;
                }
            }
            weatherSet.removeWeather(appContext, 0);
            loadWeather();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void showWeather(Weather weather) {
        City city = weather.getCity();
        Current current = weather.getCurrent();
        String temp = current.getTemperature();
        temperatureView.setText(temp);
        // The window background follows the current icon code through iconBackground.
        getWindow().setBackgroundDrawableResource(iconBackground(current.getWeatherIcon()));
        cityView.setText(city.getCityName());
        // updateWeatherViews rewrites the temperature and city text with units, so the raw
        // temperature set above is replaced within the same call.
        updateWeatherViews(weather, isCelsius, isKilometers, false);
    }

    private void loadUnitSettings() {
        // The customized unit names decide which defaults apply when the user has stored no
        // choice.
        String weatherUnitName = CustomizeUtils.splitQuotationMarks(CustomizeUtils.getString(this, "def_weather_unit_name"));
        String weatherWindVisibilityUnitName = CustomizeUtils.getString(this, "def_weather_wind_visibility_unit_name");
        // Database versions below 3 read boolean unit flags from the private "weather"
        // preferences. Later versions read the strings "1" or "0" from the default preferences.
        if (DBHelper.dbVersion < 3) {
            SharedPreferences sharedPreferences = getSharedPreferences("weather", Context.MODE_PRIVATE);
            if ("isUnitF".equals(weatherUnitName)){
                isCelsius = sharedPreferences.getBoolean("unit", false);
            } else {
                isCelsius = sharedPreferences.getBoolean("unit", true);
            }
            if ("km".equals(weatherWindVisibilityUnitName.toLowerCase())){
                isKilometers = sharedPreferences.getBoolean("unitKm", true);
            } else  {
                isKilometers = sharedPreferences.getBoolean("unitKm", false);
            }
        } else {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String temp;
            // Example: with the unit name "isUnitF" and no stored setting, temp defaults to "0",
            // so isCelsius is false. Any other unit name defaults to "1", which means Celsius.
            if ("isUnitF".equals(weatherUnitName)){
                temp = defaultSharedPreferences.getString("settings_temp", "0");
            } else {
                temp = defaultSharedPreferences.getString("settings_temp", "1");
            }
            if(TextUtils.equals(temp, "1")) {
                isCelsius = true;
            } else {
                isCelsius = false;
            }
            String distance;
            // The distance name is lower-cased first, so "KM" also counts as km; distance then
            // defaults to "1", which means kilometres.
            if ("km".equals(weatherWindVisibilityUnitName.toLowerCase())){
                distance = defaultSharedPreferences.getString("settings_distance", "1");
            } else  {
                distance = defaultSharedPreferences.getString("settings_distance", "0");
            }
            if(TextUtils.equals(distance, "1")) {
                isKilometers = true;
            } else {
                isKilometers = false;
            }
        }
    }

    /**
     * Falls back to the sunny background when the code is not a number, is 0 or below, or has no
     * entry in the map. For example, "abc" throws and is caught, "0" fails the check, and a
     * positive code with an entry returns its mapped drawable.
     */
    private int iconBackground(String iconIndex) {
        int iconResource = R.drawable.background_sunny;
        try {
            Integer iconCode = Integer.parseInt(iconIndex);
            if(iconCode > 0) {
                if(IconBackgroundUtil.ACCBackGroundStaticArray.containsKey(iconCode)) {
                    iconResource = IconBackgroundUtil.ACCBackGroundStaticArray.get(iconCode);
                }
            }
        } catch (Exception e) {
        }
        return iconResource;
    }

    /**
     * isUNKnown switches the main temperature from the measured value to the real-feel value; the
     * unit flags come from loadUnitSettings.
     */
    public void updateWeatherViews(Weather weather, boolean isUnitC, boolean isUnitKm, boolean isUNKnown) {
        Current current = weather.getCurrent();
        // With no current conditions, only an error is logged, and every view keeps its earlier
        // content.
        if (current == null) {
            LogUtils.e("Weather",
                    "VerticalSlidingView setWeatherData() has an error because of weather current is null.");
        } else {
            String url = current.getUrl();
            // Kept so that a tap on the temperature opens the current-conditions page.
            currentUrl = url;
            String weatherIcon = current.getWeatherIcon();
            this.iconView.setBackgroundResource(IconBackgroundUtil.getWeatherWhiteIcon(weatherIcon));
            LogUtils.d("Weather",
                    "VerticalSlidingView setWeatherData() weather icon = %s ,isUnitC = %b ,isUnitKm = %b",
                    new Object[]{weatherIcon, isUnitC, isUnitKm});
            this.cityView.setText(weather.getCity().getCityName());
            // Celsius values pass through CommonUtils.deletaDec and get °C; otherwise each value
            // goes through CommonUtils.c2f and gets °F. The range reads low then high, for example
            // "12°C - 20°C".
            if (isUnitC) {
                if (isUNKnown) {
                    this.temperatureView.setText(CommonUtils.deletaDec(current.getRealfeel()) + "°C");
                } else {
                    this.temperatureView
                            .setText(CommonUtils.deletaDec(current.getTemperature()) + "°C");
                }
                String temp = CommonUtils.deletaDec(current.getLowTemp()) + "°C"
                        + " - " + CommonUtils.deletaDec(current.getHighTemp()) + "°C";
                this.intervalView.setText(temp);
            } else {
                if (isUNKnown) {
                    this.temperatureView
                            .setText(CommonUtils.c2f(current.getRealfeel()) + "°F");
                } else {
                    this.temperatureView
                            .setText(CommonUtils.c2f(current.getTemperature()) + "°F");
                }
                String temp = CommonUtils.c2f(current.getLowTemp()) + "°F" + " - "
                        + CommonUtils.c2f(current.getHighTemp()) + "°F";
                this.intervalView.setText(temp);
            }

            String weatherText = current.getWeatherText();
            this.phaseView.setText(weatherText);
            current.getWindDirectionDescrible();
            String windSpeed = current.getWindSpeed();
            try {
                Math.round(Float.parseFloat(windSpeed));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isUnitKm) {
                if (CustomizeUtils
                        .getBoolean(this.appContext, "wind_speed_unit_m")) {
                    try {
                        Math.round(Float.parseFloat(CommonUtils.km2m(windSpeed)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Math.round(Float.parseFloat(CommonUtils.km2mi(windSpeed)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The day row uses only the temperature unit flag, not the distance one.
            this.showDaysForecast(weather.getDaysForecast(), isUnitC);
        }
    }

    public void showDaysForecast(DaysForecast daysForecast, boolean isUnitC) {
        // Old day views and URLs are cleared first, so repeated calls don't stack duplicate rows.
        this.dayForecastLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = 16;
        this.dayUrls.clear();

        // The loop starts at index 1 and skips the first day. A 5-day forecast adds 4 views, and a
        // forecast of 1 day or fewer adds none.
        for(int i = 1; i < daysForecast.getSize(); ++i) {
            DaysForecast.Day day = daysForecast.getDays().get(i);
            DetailForcastDayItemView dayItemView = new DetailForcastDayItemView(this, null);
            dayItemView.bindDay(day, isUnitC);
            this.dayUrls.add(day.getUrl());
            // A final local copy lets each anonymous listener open its own day's URL.
            final String dayUrl = day.getUrl();
            dayItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TempActivity.this.openUrl(dayUrl);
                }
            });
            this.dayForecastLayout.addView(dayItemView, params);
        }
        // The five-days URL is kept for taps on the whole day row rather than on a single day.
        this.fiveDaysUrl = daysForecast.getDayUrlInFiveDays();
    }

    private void openUrl(String url) {
        // A null URL is ignored. If no app handles the intent, the exception from startActivity is
        // logged instead of crashing the screen.
        if(url != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            try {
                startActivity(intent);
            } catch (Exception e) {
                LogUtils.e("Weather", e, "An Exception occurred because of web uri is invalid.");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_more:
                // More opens the main screen and finishes this one.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_temp:
                openUrl(currentUrl);
                break;
            case R.id.iv_addcity:
            case R.id.tv_city:
                // The add-city and city taps open MainActivity with the city-manager extra, where
                // cities are added, and leave this screen on the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("temp_to_citymanager",true);
                startActivity(intent);
                this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
            case R.id.ll_day:
                // A tap on the day row as a whole opens the stored five-days page.
                openUrl(fiveDaysUrl);
                break;
            default:
                break;
        }
    }
}
