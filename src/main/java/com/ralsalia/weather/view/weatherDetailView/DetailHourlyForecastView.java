/*
 * Shows the hourly forecast card as a curve chart of every other hour. updateForecast stores the
 * hour list, the first hour's link and the unit, then feeds the chart. A chart tap hands the full
 * hour list to New24hourDetailActivity through its static hours field and launches it. The
 * top-right action opens the stored link in a private browser. Both taps log statistics events.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.HoursForecast;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.ui.activity.New24hourDetailActivity;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.view.CurveChartView;

import java.util.ArrayList;
import java.util.List;

public class DetailHourlyForecastView extends BaseDetailView <HoursForecast> {
    private CurveChartView mChartView;
    private String url;
    /**
     * Full hour list from the last updateForecast, read at tap time; it stays null until a
     * non-empty forecast arrives.
     */
    public List<HoursForecast.Hour> hours;
    private UnitBean mUnitBean;

    public DetailHourlyForecastView(Context context) {
        super(context);
    }

    public DetailHourlyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailHourlyForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_houly24_layout;
    }

    @Override
    protected void initView() {
        mChartView = (CurveChartView) rootView.findViewById(R.id.detail_ccv);
        mChartView.setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), New24hourDetailActivity.class);
            intent.putExtra("com.ralsalia.weather.extra.EXTRA_WEATHER_UNIT", mUnitBean);
            Bundle bundle = new Bundle();
            bundle.putString("key_event_name", "24h_pv");
            bundle.putString("key_event_name_net", "24h_net_pv");
            bundle.putString("FROM", "home_hourly_fcs");
            intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);
            // The detail screen receives the hours through a static field rather than the intent,
            // so it is set before the launch below.
            New24hourDetailActivity.hours = hours;
            Activity activity = (Activity) getContext();
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            StatisticManager.getInstance().onEvent("area_24h_click");
            StatisticManager.getInstance().onEvent("start_entry_24h_from_ma");

            // The same bundle is cleared of the page-view keys and reused for the area-click
            // event.
            bundle.clear();
            bundle.putString("area", "hourly_forecast");
            StatisticManager.getInstance().logEvent("home_area_click", bundle);
        });

        setRightTopClickListener(() -> {
            // With no link from the forecast the tap does nothing and logs nothing.
            if (!TextUtils.isEmpty(url)) {
                CommonUtils.openUrlWithPrivateBroswer(context, url);
                StatisticManager.getInstance().onEvent("area_more_click");

                Bundle bundle = new Bundle();
                bundle.clear();
                bundle.putString("area", "hourly_forcast_more");
                StatisticManager.getInstance().logEvent("home_area_click", bundle);
            }
        });
        setDetaileTitle( getResources().getString(R.string.hourly_forecast));
    }

    public void updateForecast(HoursForecast weatherHourly, UnitBean unitBean) {
        // A null or empty forecast keeps url, hours and unit from the previous call.
        if (weatherHourly == null || weatherHourly.getSize() == 0)
            return;
        if (weatherHourly.getHours().size() > 0) {
            url = weatherHourly.getHours().get(0).getUrl();
        }
        hours = weatherHourly.getHours();
        mUnitBean = unitBean;
        // With fewer than 24 hours the link, list and unit are still stored, but the chart keeps
        // its old data.
        if (hours == null || hours.size() < 24)
            return;
        // Keeps only even indexes: 24 hours give indexes 0, 2, ..., 22, which is 12 points, and 25
        // hours give 13.
        List<HoursForecast.Hour> testHours = new ArrayList<>(); //每隔一个小时显示一个小时的数据..
        for (int i = 0; i < hours.size(); i++) {
            if (i % 2 == 0) {
                testHours.add(hours.get(i));
            }
        }

        mChartView.setHourData(testHours, unitBean);
    }

}
