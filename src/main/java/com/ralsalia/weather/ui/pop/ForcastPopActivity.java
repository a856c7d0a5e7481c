/*
 * Activity shown as a daily forecast popup. It reads the locally stored weather set, picks the
 * auto-located city (falling back to the first one) and shows either today's forecast (morning) or
 * tomorrow's (otherwise): phrase, icon, low/high range, city name and current time. A load failure
 * or a missing or empty forecast finishes the activity. The close button logs a dismissal and
 * finishes. The detail button logs a click, opens New24hourDetailActivity in a fresh task for the
 * chosen city index and finishes.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralsalia.spacebase.base.BasePopActivity;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherRepository;
import com.ralsalia.weather.ui.activity.New24hourDetailActivity;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 预报弹窗页面
 */

public class ForcastPopActivity extends BasePopActivity {
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.fl_center)
    FrameLayout flCenter;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.btn_detail)
    Button btnDetail;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    private WeatherRepository weatherRepository;
    /**
     * True selects today's forecast; false, which is also the default when the extra is missing,
     * selects tomorrow's.
     */
    private boolean isMorning;
    /**
     * Position in the weather set of the city being shown; it is passed to the detail page and
     * stays 0 when the first city is the fallback.
     */
    private int weatherIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_forcast;
    }

    @Override
    protected void initData() {
        isMorning = getIntent().getBooleanExtra("isMorning", false);
        // The load callback writes to the bound views, so loading relies on view binding having
        // happened before initData.
        loadWeather();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // A touch outside the popup does not close it; only the close button or back can.
        setFinishOnTouchOutside(false);
        // Portrait is forced only on devices where CommonUtils reports no horizontal support.
        if (!CommonUtils.isSupportHorizontal(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StatisticManager.getInstance().onEvent("daily_fcst_popup_show_pv");
    }

    @Override
    protected void handleBackPress() {
        super.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.ib_close, R.id.btn_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                if (isMorning) {
                    FAStatsUtil.reportEvent("page_pop_forecastM_mannually_dismiss");
                    StatisticManager.getInstance().onEvent("daily_fcst_popup_am_diss_click");
                } else {
                    FAStatsUtil.reportEvent("page_pop_forecastA_mannually_dismiss");
                    StatisticManager.getInstance().onEvent("daily_fcst_popup_pm_diss_click");
                }
                finish();
                break;
            case R.id.btn_detail:
                if (isMorning) {
                    FAStatsUtil.reportEvent("page_pop_forecastM_gotit");
                    StatisticManager.getInstance().onEvent("daily_fcst_popup_am_dtls_click");
                } else {
                    FAStatsUtil.reportEvent("page_pop_forecastA_gotit");
                    StatisticManager.getInstance().onEvent("daily_fcst_popup_pm_dtls_click");

                }
                //弹窗书上次进去24小时详情页
                SharePreferenceUtils.getInstance().saveInt(ForcastPopActivity.this, "PREF_FORCAST_POP", 1);
                // The bundle carries the statistic event names and the origin, so the detail
                // page's events can be attributed to this popup.
                Intent intent = new Intent(this, New24hourDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_event_name", "24h_pv");
                bundle.putString("key_event_name_net", "24h_net_pv");
                bundle.putString("FROM", "daily_forecast_popup");
                intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);
                intent.putExtra("com.ralsalia.weather.EXTRA_FROM", ForcastPopActivity.class.getSimpleName());
                // weatherIndex is the set position of the city shown here, found in showWeather.
                intent.putExtra("com.ralsalia.weather.extra.EXTRA_WEATHER_PAGE", weatherIndex);
                // NEW_TASK together with CLEAR_TASK clears any existing task, so the detail
                // activity starts as the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Bundle bundleEnter = new Bundle();
                bundleEnter.putString("FROM", "daily_forecast_popup");
                StatisticManager.getInstance().logEvent("enter_app", bundleEnter);
                finish();
                break;
        }
    }


    /**
     * The repository is backed by the local data source; on failure the reason is logged and the
     * popup closes without showing anything.
     */
    private void loadWeather() {
        weatherRepository = WeatherRepository.getInstance(LocalWeatherDataSource.getInstance());
        weatherRepository.getWeathers(new WeatherDataSource.GetWeathersCallBack() {
            @Override
            public void onWeathersLoaded(WeatherSet weatherSet) {
                showWeather(weatherSet);
            }

            @Override
            public void onLoadFailed(String reason) {
                LogUtils.e("Weather", reason);
                finish();
            }
        });
    }

    private void showWeather(WeatherSet weatherSet) {
        //判断当前是摄氏度还是华氏度
        boolean isCelsius = CommonUtils.loadUnitSettings(this);
        City city = null;
        DaysForecast daysForecast = null;
        Weather weather = null;

        // The loop has no break, so the last auto-located city wins. For example, with [manual,
        // auto, auto], weatherIndex ends at 2 and the location icon is shown.
        for (int i = 0; i < weatherSet.getSize(); i++) {
            if (weatherSet.getCity(i).getIsAutoLocate()) {
                city = weatherSet.getCity(i);
                weather = weatherSet.getWeather(i);
                ivLocation.setVisibility(View.VISIBLE);
                weatherIndex = i;
            }
        }

        // If no city is auto-located, index 0 is shown and the location icon is hidden.
        if (weather == null) {
            ivLocation.setVisibility(View.GONE);
            weather = weatherSet.getWeather(0);
            city = weatherSet.getCity(0);
            weatherIndex = 0;
        }

        String time;
        String iconCode;
        String phrase;
        String maxTem;
        String yesMaxTem = null;
        String minTem;
        String yesMinTem = null;
        daysForecast = weather.getDaysForecast();
        // With no forecast the popup closes and nothing is written to the views.
        if (daysForecast == null) {
            finish();
            return;
        }
        DaysForecast.Day today;
        DaysForecast.Day yesterDay = null;
        DaysForecast.Day tomorrow;
        yesterDay = daysForecast.getYesterDay();
        if (daysForecast.getDays().size() == 0) {
            finish();
        } else {
            today = daysForecast.getDays().get(0);
            // Index 1 is read, so this branch assumes at least two forecast days.
            tomorrow = daysForecast.getDays().get(1);
            if (daysForecast == null || city == null || weather == null) {
                finish();
            } else {
                String result;
                //预报标题、weather phrase、 icon、天气状况……  根据时间显示今日和明日的
                if (isMorning) {
                    //今天天气的icon显示
                    iconCode = today.getIcon();
                    phrase = today.getPhrase();
                    // When isCelsius is true the stored values are used as they are. Otherwise each
                    // value goes through c2f.
                    if (isCelsius) {
                        maxTem = CommonUtils.deletaDec(today.getHigh());
                        minTem = CommonUtils.deletaDec(today.getLow());
                        if (yesterDay != null) {
                            yesMaxTem = CommonUtils.deletaDec(yesterDay.getHigh());
                            yesMinTem = CommonUtils.deletaDec(yesterDay.getLow());
                        }
                    } else {
                        maxTem = CommonUtils.c2f(today.getHigh());
                        minTem = CommonUtils.c2f(today.getLow());
                        if (yesterDay != null) {
                            yesMaxTem = CommonUtils.c2f(yesterDay.getHigh());
                            yesMinTem = CommonUtils.c2f(yesterDay.getLow());
                        }
                    }
                    //1天前
                    time = getResources().getQuantityString(R.plurals.days_ago, 1, 1);
                    tvTitle.setText(getString(R.string.today_weather));
                    // The yesterday range is prefixed with the days_ago plural for quantity 1,
                    // built just above. tvTwo receives the text but is kept GONE, as in the
                    // evening branch.
                    if (yesMaxTem != null && !TextUtils.isEmpty(yesMaxTem)) {
                        //显示yesterday weather
                        result = time + ":" + formatTemperatureRange(yesMaxTem, yesMinTem);
                        tvTwo.setVisibility(View.GONE);

                        tvTwo.setText(result);
                    } else {
                        //没有yesterday weather
                        tvTwo.setVisibility(View.GONE);
                    }
                    // Glide loads whatever IconBackgroundUtil.getIconPNG returns for the day's
                    // icon code.
                    Glide.with(this).load(IconBackgroundUtil.getIconPNG(iconCode)).into(ivIcon);

                } else {
                    // The evening variant puts tomorrow in the main line, and today's range,
                    // labelled today_weather, goes into the secondary text.
                    iconCode = tomorrow.getIcon();
                    if (isCelsius) {
                        maxTem = CommonUtils.deletaDec(tomorrow.getHigh());
                        minTem = CommonUtils.deletaDec(tomorrow.getLow());
                        yesMaxTem = CommonUtils.deletaDec(today.getHigh());
                        yesMinTem = CommonUtils.deletaDec(today.getLow());
                    } else {
                        maxTem = CommonUtils.c2f(tomorrow.getHigh());
                        minTem = CommonUtils.c2f(tomorrow.getLow());
                        yesMaxTem = CommonUtils.c2f(today.getHigh());
                        yesMinTem = CommonUtils.c2f(today.getLow());
                    }

                    phrase = tomorrow.getPhrase();
                    time = getString(R.string.today_weather);
                    tvTitle.setText(getString(R.string.tomorrow_weather));
                    result = time + ":" + formatTemperatureRange(yesMaxTem, yesMinTem);
                    tvTwo.setVisibility(View.GONE);
                    tvTwo.setText(result);
                    Glide.with(this).load(IconBackgroundUtil.getIconPNG(iconCode)).into(ivIcon);
                }

                // The name comes from the Weather object's own City, not from the city local
                // picked from the set.
                String cityName = weather.getCity().getCityName();
                //获取当前时间
                String current;
                // In 12-hour mode 14:05 prints as "02:05:PM"; in 24-hour mode it prints as
                // "14:05". The English locale keeps the AM/PM marker in English.
                if (!CommonUtils.is24HourFormat(this)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a", Locale.ENGLISH);
                    current = sdf.format(new Date(System.currentTimeMillis()));
                } else {
                    //24小时制
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    current = sdf.format(new Date(System.currentTimeMillis()));
                }

                // The main line is the phrase, two spaces, then the range. For example, a phrase
                // "Sunny" with a low of 21 and a high of 30 gives "Sunny  21° / 30°".
                String temResult = phrase + "  " + formatTemperatureRange(maxTem, minTem);
                tvOne.setText(temResult);
                //显示城市名和当前时间
                result = cityName + "  " + current;
                tvThree.setText(result);

                //初始化第一公域广告
                if (CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger2") == 1) {
                    // The ad preload runs only when the cloud config value weather_public_trigger2
                    // is exactly 1.
                    AdLoader.getInstance().loadAdInfo(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false, 2);
                }
            }
        }

    }

    /**
     * The low comes first although max is the first parameter: the result is "<min>° / <max>°".
     * deletaDec is applied again here, even to values that already went through deletaDec or c2f.
     */
    private String formatTemperatureRange(String maxTem, String minTem) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.deletaDec(minTem))
                .append("° / ")
                .append(CommonUtils.deletaDec(maxTem))
                .append("°");
        return sb.toString();
    }
}
