/*
 * A detail card that shows today's air-and-pollen value on a colored badge and opens a detail
 * screen when tapped. BaseDetailView inflates air_item_view and ButterKnife binds the three fields
 * during construction, so bindData can only be called after that. bindData fills the text and the
 * badge from the first forecast day. It also sets a click listener that launches
 * AirpollenDetailActivity with the city name and the whole forecast, applies a slide transition
 * and then logs analytics events.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.helper.AirPollenColorHelper;
import com.ralsalia.weather.ui.activity.AirpollenDetailActivity;

/**
 * &#064;FileName	AirItemView
 */

public class AirItemView extends BaseDetailView<Weather> {
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_air_value)
    TextView tvAirValue;
    @BindView(R.id.air_item_cl)
    ConstraintLayout mWholeView;

    public AirItemView(Context context) {
        super(context);
    }

    public AirItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.air_item_view;
    }

    @Override
    protected void initView() {

    }

    /**
     * Expects a forecast with at least one day; an empty day list makes get(0) throw before any
     * view is touched.
     */
    public void bindData(final Weather bean, UnitBean unitBean) {
        final DaysForecast daysForecast = bean.getDaysForecast();
        DaysForecast.Day day = daysForecast.getDays().get(0);
        tvAirValue.setText(String.valueOf(day.getAirAndPollen().getValue()));
        tvColor.setBackgroundDrawable(createBackground(day.getAirAndPollen().getValue()));
        // The lambda captures this call's bean and daysForecast, so a tap sends that data; calling
        // bindData again replaces the listener with one that holds the newer data.
        mWholeView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), AirpollenDetailActivity.class);
            FAStatsUtil.reportEvent("air_detail_entry_ma");
            intent.putExtra("cityName", bean.getCity().getCityName());
            Bundle bundle = new Bundle();
            // The forecast goes in as a Serializable under "airPollen" and the city name under
            // "cityName"; these keys are the contract with the receiving screen.
            bundle.putSerializable("airPollen", daysForecast);
            intent.putExtras(bundle);
            // The transition cast assumes the view's context is an Activity; any other context
            // makes the cast throw after the activity has already started.
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
            StatisticManager.getInstance().onEvent("area_air_sign_click");
            Bundle eventBundle = new Bundle();
            eventBundle.clear();
            eventBundle.putString("area", "air_condition_sign");
            StatisticManager.getInstance().logEvent("home_area_click", eventBundle);
        });
    }

    /**
     * Builds a rounded rectangle with a 5 px corner radius, filled with the color
     * AirPollenColorHelper picks for the value; each bind makes a new drawable.
     */
    private Drawable createBackground(int air) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5);
        drawable.setColor(AirPollenColorHelper.getPollenColor(air, context));
        return drawable;
    }


}
