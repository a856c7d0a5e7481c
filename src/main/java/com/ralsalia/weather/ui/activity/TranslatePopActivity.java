/*
 * Shows a forecast popup: today's weather in the morning variant, tomorrow's otherwise. It closes
 * itself after a countdown unless the user dismisses it or taps the button. onCreate binds the
 * views and runs loadWeather, which restores the saved cities and their weather and picks the
 * auto-located city, or else the first one. loadWeather then fills the views through showForecast
 * and showTips and starts the countdown. showTips takes tips from local resources or from a cloud
 * request, depending on a stored flag. Each way of closing reports a morning- or
 * afternoon-specific analytics event, and opening the popup cancels notification 1000.
 */
package com.ralsalia.weather.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bean.WeatherTipsBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.internet.TclCloudsRequest;
import com.ralsalia.weather.internet.clouds.DefauleCloudsCallback;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TranslatePopActivity extends Activity {
    /**
     * Set from the "isMorning" extra; it chooses today or tomorrow, the title, the background and
     * the analytics event names.
     */
    private boolean isMorning = false;
    CountDownTimer countDownTimer;
    private NotificationManager notificationManager;
    /**
     * Although initialised to 20000, this is overwritten in startCountDown with a count of seconds
     * from preferences before it is used.
     */
    private long closeTimeMillis = 20000l;
    @BindView(R.id.tv_forcast_title)
    TextView tvForcastTitle;
    @BindView(R.id.iv_forcast_icon)
    ImageView ivForcastIcon;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_timmer)
    TextView tvTimmer;
    @BindView(R.id.btn_got)
    Button btnGot;
    @BindView(R.id.rl_backgroud)
    RelativeLayout rlBackgroud;
    @BindView(R.id.tv_weather_text)
    TextView tvWeatherText;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    private String cityKey;
    private TclCloudsRequest cloudsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_weather_forcast);
        // Touches outside the popup do not close it, so it ends only by the timer, the button or
        // back.
        setFinishOnTouchOutside(false);
        if (!CommonUtils.isSupportHorizontal(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ButterKnife.bind(this);
        isMorning = getIntent().getBooleanExtra("isMorning", false);
        if (cloudsRequest == null) {
            cloudsRequest = new TclCloudsRequest();
        }
        // An IndexOutOfBoundsException from loadWeather, for example when fewer than two forecast
        // days exist, is only printed. The popup then stays without a countdown.
        try {
            loadWeather();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (isMorning) {
            FAStatsUtil.reportEvent("page_pop_forecastM_popup");
        } else {
            FAStatsUtil.reportEvent("page_pop_forecastA_popup");
        }
        cancelNotification();
    }

    private void startCountDown() {
        // The stored value is in seconds, default 20. For example, 20 gives a 20000 ms timer that
        // ticks every 1000 ms.
        closeTimeMillis = SharePreferenceUtils.getInstance().getInt(this, "weather_pop_close_time", 20);
        countDownTimer = new CountDownTimer(closeTimeMillis * 1000l, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 19500 ms remaining shows "19".
                long seconds = millisUntilFinished / 1000l;
                tvTimmer.setText(String.valueOf(seconds));

            }

            @Override
            public void onFinish() {
                tvTimmer.setVisibility(View.GONE);
                finish();
                if (isMorning) {
                    FAStatsUtil.reportEvent("page_pop_forecastM_20s_dismiss");
                } else {
                    FAStatsUtil.reportEvent("page_pop_forecastA_20s_dismiss");
                }
            }
        };
        // Cancelling right after creation resets the new timer before it is started.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void loadWeather() throws IndexOutOfBoundsException {
        Weather weather = null;
        City city = null;

        WeatherSet weatherSet = new WeatherSet();
        // When no cities can be restored, or the set is empty, the method returns with the views
        // unfilled and no countdown.
        if (!weatherSet.restoreCity(this) || weatherSet.isEmpty()) {
            return;
        }

        for (int i = 0; i < weatherSet.getSize(); i++) {
            // A city whose weather fails to restore, or is null, has its weather removed. The i--
            // then re-checks the same index, which now holds the next entry.
            if (!weatherSet.restoreWeather(this, i)  || weatherSet.getWeather(i) == null) {
                weatherSet.removeWeather(this, i--);
                continue;
            }
            // If several cities are auto-located, the last one in the set wins.
            if (weatherSet.getCity(i).getIsAutoLocate()){
                weather = weatherSet.getWeather(i);
                city = weatherSet.getCity(i);
            }
        }

        if (weatherSet.isEmpty()) {
            return;
        }

        // With no auto-located city, the first remaining city is used.
        if (weather == null){
            weather = weatherSet.getWeather(0);
            city = weatherSet.getCity(0);
        }
        cityKey = city.getLocationKey();
        DaysForecast daysForecast = weather.getDaysForecast();
        if (daysForecast == null || city == null || weather == null) {
            finish();
            return;
        }
        int index = 0;
        // Index 0 is today and index 1 is tomorrow, so the days list needs at least two entries
        // even in the morning, when only today is shown.
        DaysForecast.Day today = daysForecast.getDays().get(index);
        int tomoriowIndex = 1;
        DaysForecast.Day tomoriow = daysForecast.getDays().get(tomoriowIndex);
        if (isMorning) {
            showForecast(today, isMorning, city);
            showTips(today.getIcon(),System.currentTimeMillis(),isMorning);
        } else {
            showForecast(tomoriow, isMorning, city);
            showTips(tomoriow.getIcon(),System.currentTimeMillis(),isMorning);

        }

        startCountDown();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void showForecast(DaysForecast.Day day, boolean isMorning, City city) {
        String temper = "";
        // The forecast values are converted with c2f when loadUnitSettings is false; otherwise
        // they only go through deletaDec. For example, low 12 and high 20 show as "12° / 20°"
        // before any conversion.
        if (CommonUtils.loadUnitSettings(this)) {
            temper = CommonUtils.deletaDec(day.getLow()) + "°" + " / " + CommonUtils.deletaDec(day.getHigh()) + "°";
        } else {
            temper = CommonUtils.c2f(day.getLow()) + "°" + " / " + CommonUtils.c2f(day.getHigh()) + "°";
        }
        // The title reads the field while the background below reads the parameter; loadWeather
        // passes the field, so both agree.
        tvForcastTitle.setText(this.isMorning ? getResources().getString(R.string.today_weather) : getResources().getString(R.string.tomorrow_weather));
        tvTemp.setText(temper);
        int icon = IconBackgroundUtil.getIconNotificatonForcast(day.getIcon());
        Glide.with(this).load(icon).into(ivForcastIcon);
        tvWeatherText.setText(day.getPhrase());
        SimpleDateFormat sdf;


        // The 12-hour pattern gives text like "07:05:AM", and the 24-hour pattern "19:05"; both
        // use English locale.
        if (!CommonUtils.is24HourFormat(this)) {
            sdf = new SimpleDateFormat("hh:mm:a", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        }
        String res = sdf.format(new Date(System.currentTimeMillis()));
        tvTime.setText(res);
        tvCity.setText(city.getCityName());

        if (isMorning) {
            int rid = IconBackgroundUtil.getBgPopForcast(day.getIcon());
            rlBackgroud.setBackgroundResource(rid);
        } else {
            // Every non-morning popup uses the same night background whatever the weather icon.
            rlBackgroud.setBackgroundResource(R.drawable.bg_pop_sun_night);

        }
    }


    private void showTips(String icon, long time, boolean isMorning) {
        // A stored value of 1, the default, selects local tips; any other value selects the cloud
        // request.
        int tipsType = SharePreferenceUtils.getInstance().getInt(WeatherApplication.getInstance(),
                "weather_tips_use_local", 1);
        if (tipsType == 1) {
            //load local tips
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the local tip can
            // vary by weekday.
            int day_of_week = c.get(Calendar.DAY_OF_WEEK);

            String local_tips = IconBackgroundUtil.getForcastTip(isMorning, icon, day_of_week);

            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(local_tips);
        } else {
            //load cloud tips
            if ((CommonUtils.isNeedRequestTips(Integer.parseInt(icon)))) {

                final String lan = CustomizeUtils.getLanguage(this);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.ENGLISH);
                String curDate = formatter.format(new Date(System.currentTimeMillis()));

                cloudsRequest.requestWeatherTips(icon, time, lan, curDate, new DefauleCloudsCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        WeatherTipsBean weatherTipsBean = (WeatherTipsBean) o;
                        tvTips.setText(weatherTipsBean.getTips());
                        tvTips.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the tip view is made visible without changing its text.
                        tvTips.setVisibility(View.VISIBLE);
                    }
                });

            }

        }
    }

    @OnClick({R.id.btn_got})
    public void onViewClicked() {
        if (isMorning) {
            FAStatsUtil.reportEvent("page_pop_forecastM_gotit");
        } else {
            FAStatsUtil.reportEvent("page_pop_forecastA_gotit");
        }
        // Records that the popup was acknowledged before the detail screen opens.
        SharePreferenceUtils.getInstance().saveInt(this, "key_forcast_pop", 1);
        Intent intent = new Intent(this, New24hourDetailActivity.class);
        intent.putExtra("page", 0);
        intent.putExtra("translatepopclick", true);
        // NEW_TASK with CLEAR_TASK starts the detail screen in a fresh task, and the extra marks
        // it as opened from this popup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

 public void cancelNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        try {
            // Id 1000 is the notification cancelled when the popup opens; any exception from the
            // cancel is ignored.
            notificationManager.cancel(1000);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down event is reported, not auto-repeats; super still handles
        // the key, which closes the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isMorning) {
                FAStatsUtil.reportEvent("page_pop_forecastM_mannually_dismiss");
            } else {
                FAStatsUtil.reportEvent("page_pop_forecastA_mannually_dismiss");
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
