/*
 * A current-conditions card that shows dew point, UV index with its category, pressure and a
 * sunrise view, all taken from today's data. The header's more button and the whole card both open
 * today's forecast URL. The base constructor calls initView, which hides the stamp, sets the title
 * and installs the header listener. bindData then stores the URL and fills in the texts. The
 * generated binding wires taps on cl_current to onViewClicked, which opens the URL and logs
 * analytics.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.view.SunRiseView;

/**
 * &#064;FileName	DetailCurrentConditionView
 */

public class DetailCurrentConditionView extends BaseDetailView<Weather> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_stamp)
    TextView tvStamp;


    @BindView(R.id.sun_rise_view)
    SunRiseView sunRiseView;

    @BindView(R.id.view_gash)
    View viewGash;

    @BindView(R.id.tv_dew_point)
    TextView tvDewPoint;

    @BindView(R.id.tv_uv_index)
    TextView tvUvIndex;

    @BindView(R.id.tv_pressure)
    TextView tvPressure;

    @BindView(R.id.cl_current)
    ConstraintLayout clCurrent;
    /**
     * Set by bindData from the first forecast day and null until then, so taps before binding do
     * nothing. This initializer runs after the base constructor, so it would overwrite any value
     * assigned during initView.
     */
    String url = null;

    /**
     * Returns what SunRiseView.startAnimation reports, or false once unbind has set the view to
     * null.
     */
    public boolean startSunRiseAnimation() {
        if (sunRiseView != null )
            return sunRiseView.startAnimation();
        else
            return false;
    }

    public void resetSunRiseView() {
        if (sunRiseView != null)
            sunRiseView.updateProgress();
    }

    public DetailCurrentConditionView(Context context) {
        super(context);
    }

    public DetailCurrentConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCurrentConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_current_condition_view;
    }

    @Override
    protected void initView() {
        // The current-conditions header hides its stamp and takes its title from a string
        // resource.
        setStampVisible(false);
        setDetaileTitle(resources.getString(R.string.weather_current_condition));
        setMoreClickListener(new DetailTopDescView.RightClickListener() {
            @Override
            public void onRightClick() {
                // A null or empty URL makes the header button do nothing.
                if (url != null && !TextUtils.isEmpty(url))
                    CommonUtils.openUrlWithPrivateBroswer(context, url);
            }
        });
    }

    public void bindData(final Weather bean, UnitBean unitBean)
    {
        Current current = bean.getCurrent();
        DaysForecast daysForecast = bean.getDaysForecast();
        // Returns early, keeping any earlier texts, when the forecast is missing or has zero days;
        // current is not checked and must be non-null.
        if (daysForecast == null || daysForecast.getSize() == 0) return;
        url = daysForecast.getDays().get(0).getUrl();
        tvDewPoint.setText(resources.getString(R.string.dew_point) + " : " + current.getDew());

        // For example, a value of 7 with category "High" makes the line end in " : 7,High", with
        // no space after the comma.
        String uvIndex = String.valueOf(daysForecast.getDays().get(0).getUVIndex().getValue());
        String uvCategory = daysForecast.getDays().get(0).getUVIndex().getCategory();
        tvUvIndex.setText(resources.getString(R.string.label_uv_index) + " : " + uvIndex + "," + uvCategory);

        // The pressure line uses ":" with no spaces around it, then the value, a space and the
        // unit, for example ":1013 hPa".
        tvPressure.setText(resources.getString(R.string.air_pressure) + ":" + current.getPressure() + " " + current.getPressure_unit());


        // The sunrise view gets the same first forecast day as the other texts.
        sunRiseView.setDayBean(daysForecast.getDays().get(0));
    }

    /**
     * At runtime the generated binding calls this through its debouncing listener. It logs both
     * events only when a URL is set.
     */
    @OnClick(R.id.cl_current)
    public void onViewClicked() {
        if (url != null && !TextUtils.isEmpty(url)) {
            CommonUtils.openUrlWithPrivateBroswer(context, url);
            StatisticManager.getInstance().onEvent("area_current_info_click");
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("area", "current_status");
            StatisticManager.getInstance().logEvent("home_area_click", bundle);

        }
    }
}
