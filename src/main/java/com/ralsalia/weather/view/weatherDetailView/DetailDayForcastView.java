/*
 * Shows the daily forecast block: a title, one row per forecast day and two tap targets. bindData
 * rebuilds the rows from a DaysForecast and stores the unit settings and a URL, which the click
 * handlers set up in initView read later. Tapping the rows starts DailyForecastDetailActivity with
 * the unit settings and a statistics bundle, while tapping the top-right control opens the stored
 * URL. Both handlers also report statistics events.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.activity.DailyForecastDetailActivity;
import com.ralsalia.weather.util.CommonUtils;

/**
 * 每日预报
 */

public class DetailDayForcastView extends BaseDetailView<DaysForecast> {

    /**
     * 每日视图
     */
    @BindView(R.id.ll_day)
    LinearLayout llDay;
    /**
     * Remembered from the last non-empty bindData and passed on to the detail screen. It is null
     * if no data has been bound yet.
     */
    private UnitBean unitBean;
    private String dayUrl;

    public DetailDayForcastView(Context context) {
        super(context);
    }

    public DetailDayForcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailDayForcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_day_forcast_view;
    }

    @Override
    protected void initView() {
        setDetaileTitle(resources.getString(R.string.daily_forcast));

        // The view's context must be an Activity, because it is cast in order to start the detail
        // screen for a result and to set the slide transition.
        llDay.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), DailyForecastDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_event_name", "day_details_pv");
            bundle.putString("key_event_name_net", "day_details_net_pv");

            bundle.putString("FROM", "real_temp");
            // The statistics bundle travels as a nested Bundle under one extra, and the unit
            // settings go in a separate extra.
            intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);
            Bundle bundle1 = new Bundle();
            intent.putExtra("unitBean", unitBean);
            Activity activity = (Activity) getContext();
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

            FAStatsUtil.reportEvent("daily_forecast_entry");
            StatisticManager.getInstance().onEvent("area_daily_forecast_click");
            bundle1.clear();
            bundle1.putString("area", "daily_forcast");
            StatisticManager.getInstance().logEvent("home_area_click", bundle1);
        });

        setRightTopClickListener(() -> {
            // When no URL has been bound, or it is empty, the tap does nothing, not even logging.
            if (!TextUtils.isEmpty(dayUrl)) {
                // 每日详情进入
                StatisticManager.getInstance().onEvent("area_more_click");
                CommonUtils.openUrlWithPrivateBroswer(context, dayUrl);

                Bundle bundle = new Bundle();
                bundle.clear();
                bundle.putString("area", "daily_forcast_more");
                StatisticManager.getInstance().logEvent("home_area_click", bundle);
            }
        });
    }

    /**
     * 赋值
     */
    public void bindData(DaysForecast data, UnitBean unitBean) {
        // Null or empty data returns early and leaves the previous rows, unitBean and dayUrl in
        // place.
        if (data == null || data.getSize() == 0) {
            return;
        }
        boolean unitC = unitBean.isUnitC();
        this.unitBean = unitBean;
        this.dayUrl = data.getDayUrlInFiveDays();

        // The rows are cleared before new ones are added, so repeated binds do not stack. For
        // three days the loop adds three item views, and the first one shows the today string
        // instead of its weekday.
        llDay.removeAllViews();
        for (int i = 0; i < data.getSize(); i++) {
            DaysForecast.Day day = data.getDays().get(i);
            DetailForcastDayItemView itemView = new DetailForcastDayItemView(getContext(), null);
            itemView.bindData(day, unitC);

            //替换星期几的文案
            if (i == 0) {
                itemView.setWeek(resources.getString(R.string.label_today));
            }
            llDay.addView(itemView);
        }
    }
}
