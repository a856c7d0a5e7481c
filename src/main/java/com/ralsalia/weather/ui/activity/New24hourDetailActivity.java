package com.ralsalia.weather.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.adapter.HourlyDetailAdapter;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.WeatherUtil;

import java.util.List;

/**
 * The next 24 hours of one city, one row per hour. The home screen hands its hour list over in
 * hours before it starts this screen; the forecast pop-ups and notification don't, so the stored
 * weather of the city at the given page is read instead.
 */
public class New24hourDetailActivity extends AppCompatActivity {
    public static List<HoursForecast.Hour> hours;

    private HourlyDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_24hour_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        UnitBean unitBean = (UnitBean) intent.getSerializableExtra("com.ralsalia.weather.extra.EXTRA_WEATHER_UNIT");
        if (unitBean == null) {
            unitBean = new UnitBean().setUnitC(WeatherUtil.isUnitC(this))
                    .setUnitKm(CommonUtils.loadWindUnitSettings(this))
                    .setIs24hourFormat(CommonUtils.is24HourFormat(this));
        }
        List<HoursForecast.Hour> hourList = hours;
        if (hourList == null) {
            hourList = loadHours(intent.getIntExtra("com.ralsalia.weather.extra.EXTRA_WEATHER_PAGE",
                    intent.getIntExtra("page", 0)));
        }
        if (hourList == null || hourList.isEmpty()) {
            finish();
            return;
        }
        adapter = new HourlyDetailAdapter(this, hourList, unitBean);
        ((ListView) findViewById(R.id.lv_hourly)).setAdapter(adapter);
    }

    /**
     * The stored hours of the city at page, or null when they can't be read.
     */
    private List<HoursForecast.Hour> loadHours(int page) {
        WeatherSet weatherSet = new WeatherSet();
        if (!weatherSet.restoreCity(this) || weatherSet.isEmpty()
                || !weatherSet.restoreWeather(this, page)) {
            return null;
        }
        HoursForecast hoursForecast = weatherSet.getWeather(page).getHoursForecast();
        return hoursForecast == null ? null : hoursForecast.getHours();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && adapter.getAdManager() != null) {
            adapter.getAdManager().setmIsFront(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null && adapter.getAdManager() != null) {
            adapter.getAdManager().setmIsFront(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            hours = null;
        }
        if (adapter != null && adapter.getAdManager() != null) {
            adapter.getAdManager().onDestroy();
        }
    }

    /**
     * Opened from a pop-up or a notification this screen is the task's root, so back goes on to
     * the home screen.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }
}
