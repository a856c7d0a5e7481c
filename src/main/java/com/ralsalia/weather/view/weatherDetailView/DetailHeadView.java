/*
 * Shows the top card of the weather detail screen: current temperature, condition text and icon,
 * today's low-to-high range, an air-quality item, the first weather alert and an animated day or
 * night background scene. updateWeather drives each refresh. It fills the text views and then
 * calls updateAirView, updateAlert and updateAnimScene in turn. updateAnimScene builds a
 * HeadAnimConfig, and initTopDesc hands it to the HeadAnimDelegate created in initView. Taps on
 * the current-info block open the daily forecast screen, taps on the alert row open the warning
 * details, and the optional news icon forwards taps to a HeadClickListener.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsadex.joylockscreen.utils.CollectionUtil;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.AlertInfoV2;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.detail.UnitBean;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.activity.DailyForecastDetailActivity;
import com.ralsalia.weather.ui.activity.WeatherWarningDetailActivity;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.UnitUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.view.IverticalViewLife;
import com.ralsalia.weather.view.weatherDetailView.head.AnimDetailHeadLayout;
import com.ralsalia.weather.view.weatherDetailView.head.HeadAnimConfig;
import com.ralsalia.weather.view.weatherDetailView.head.HeadAnimDelegate;
import com.ralsalia.weather.view.weatherDetailView.head.SenceUtils;
import com.briteria.framework.util.CollectionUtils;

import java.util.List;

public class DetailHeadView extends BaseDetailView<Weather> implements IverticalViewLife{

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_interval)
    TextView tvInterval;
    @BindView(R.id.tv_current_temp)
    TextView tvCurrentTemp;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_ad_icon)
    ImageView ivAdIcon;
    @BindView(R.id.airItemView)
    AirItemView airItemView;
    @BindView(R.id.iv_alert_point)
    ImageView ivAlertPoint;
    @BindView(R.id.tv_alert_title)
    TextView tvAlertTitle;
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.animDetailHeadLayout)
    AnimDetailHeadLayout animDetailHeadLayout;
    @BindView(R.id.fl_bg_mountain)
    FrameLayout flBgMountain;
    @BindView(R.id.fl_bg_parent)
    FrameLayout flBgParent;
    /**
     * Created in initView around animDetailHeadLayout; every animation method here goes through
     * it, so none of them may run before initView.
     */
    private HeadAnimDelegate animDelegate;
    @BindView(R.id.cl_current_info)
    ConstraintLayout clCurrentInfo;

    private Current mCurrent;
    /**
     * Last weather given to updateWeather; the alert row click reads it at tap time and does
     * nothing while it is null.
     */
    private Weather mCurrWeather;
    /**
     * Unit choice from the last updateWeather, forwarded to the daily forecast screen; null before
     * the first update.
     */
    private UnitBean mUnitBean;
    /**
     * Shared event bundle, cleared before each statistics event so keys from an earlier event are
     * not sent again.
     */
    private Bundle mBundle = new Bundle();
    private HeadClickListener mHeadClickListener;
    /**
     * Built by updateAnimScene and null until then; updateBackground skips its work for a null
     * config.
     */
    private HeadAnimConfig animConfig;

    public DetailHeadView(Context context) {
        super(context);
    }

    public DetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_detail_head;
    }

    @Override
    protected void initView() {
        // The weather is read when the row is tapped, so the latest update is used; the statistics
        // event is sent even if no weather has arrived yet.
        llAlert.setOnClickListener(v -> {
            if (mCurrWeather != null) {
                setAlertViewClick(mCurrWeather);
            }
            StatisticManager.getInstance().onEvent("area_warn_sign_click");
        });
        animDelegate = new HeadAnimDelegate(animDetailHeadLayout);

        initNewsIcon();
    }

    /**
     * unit must be non-null because isUnitC is read at once. mCurrWeather and mUnitBean are stored
     * before the day-count check, so a forecast with no days still updates what the click handlers
     * use but leaves every view unchanged.
     */
    public void updateWeather(Weather weather, UnitBean unit) {
        mCurrWeather = weather;
        boolean unitC = unit.isUnitC();
        mUnitBean = unit;
        DaysForecast daysForecast = weather.getDaysForecast();
        int size = daysForecast.getSize();
        if (size == 0) return;
        DaysForecast.Day day = daysForecast.getDays().get(0);

        Current current = weather.getCurrent();
        String weatherText = current.getWeatherText();

        String curtent = current.getTemperature();

        String formatCurtent = UnitUtils.getFormatTempText(unitC, curtent);

        String maxtemp = day.getHigh();
        String mintemp = day.getLow();
        String formatHigh = UnitUtils.getFormatTempText(unitC, maxtemp);
        String formatLow = UnitUtils.getFormatTempText(unitC, mintemp);
        // Low comes first: formatted low and high texts of 18 and 25 give the row "18 - 25".
        String format = formatLow + " - " + formatHigh;
        tvCurrentTemp.setText(formatCurtent);
        tvType.setText(weatherText);
        tvInterval.setText(format);
        int temp = IconBackgroundUtil.getIconGP1(current.getWeatherIcon());
        ivIcon.setImageResource(temp);
        mCurrent = current;

        // These three steps run only after the day-count check above, so updateAirView can read
        // the first day without its own size check.
        updateAirView(weather);
        updateAlert(weather);
        updateAnimScene(current);
    }

    private void updateAnimScene(Current current) {
        int dayUnit = CommonUtils.getDayUnit(current);
        String weatherIcon = current.getWeatherIcon();
        // The hour value from CommonUtils.getDayUnit and the background value derived from the
        // current icon together choose the day or night gradient and the mountain scene in
        // updateBackground.
        this.animConfig = new HeadAnimConfig().setHour(dayUnit).setBackground(CommonUtils.getCurrentBackgroundWeatherIcon(weatherIcon));

        updateBackground(this.animConfig);

        // Each weather update passes the new config to the delegate and calls create again, so the
        // head animation is rebuilt on every refresh.
        initTopDesc();
        LogUtils.logInfo("DetailHeadView","updateAnimScence");
    }

    private void updateAirView(Weather weather) {

        DaysForecast daysForecast = weather.getDaysForecast();
        DaysForecast.Day day = daysForecast.getDays().get(0);
        int value = day.getAirAndPollen().getValue();
        if (value == 0) { //没有aqi, 将airview 消失
            // INVISIBLE rather than GONE keeps the item's space, so the rest of the header does
            // not shift when air data is missing.
            airItemView.setVisibility(INVISIBLE);
        } else {
            airItemView.setVisibility(VISIBLE);
        }
        // Data is bound in both cases, including when the item is hidden.
        airItemView.bindData(weather, null);
    }

    /**
     * weather.getWeatherAlerts() must be non-null. An empty alert list hides the whole row with
     * GONE. Otherwise the row shows the first alert's localized description and a dot drawable
     * chosen from its hex colour.
     */
    public void updateAlert(Weather weather) {
        List<AlertInfoV2> alertInfoList = weather.getWeatherAlerts().getAlertsInfoV2();
        boolean isEmpty = CollectionUtils.isEmpty(alertInfoList);
        llAlert.setVisibility(isEmpty ? GONE : VISIBLE);
        if (!isEmpty) {
            AlertInfoV2 alertInfoV2 = alertInfoList.get(0);
            String localized = alertInfoV2.getDescription().getLocalized();
            String hex = alertInfoV2.getColor().getHex();
            tvAlertTitle.setText(localized);
            ivAlertPoint.setImageResource(WeatherUtil.getAlertColorResource(hex));
        }

    }

    /**
     * isMorning picks the day or night gradient for the outer layer. SenceUtils picks the mountain
     * layer from the same hour and background values, so both layers follow one config.
     */
    public void updateBackground(@NonNull HeadAnimConfig config) {
        if (config != null) {
            int hour = config.getHour();
            int background = config.getBackground();
            if (CommonUtils.isMorning(hour, background)) {
                flBgParent.setBackgroundResource(R.drawable.bg_detail_head);
            } else {
                flBgParent.setBackgroundResource(R.drawable.bg_detail_head_night);
            }
            int sceneView = SenceUtils.getSceneView(hour, background);
            flBgMountain.setBackgroundResource(sceneView);
        }
    }

    /**
     * Applies the current animation config, starts the head animation and refreshes the background.
     */
    public void initTopDesc() {
        // With a null animConfig, which is the case before the first successful updateWeather, the
        // delegate receives null and updateBackground does nothing.
        animDelegate.setAnimConfig(animConfig);
        LogUtils.logInfo("DetailHeadView", "onCreate");
        animDelegate.create();
        updateBackground(animConfig);
    }


    /**
     * resumeAnimation, pauseAnimation and releaseAnimation only forward to animDelegate, so they
     * need initView to have run.
     */
    public void resumeAnimation() {
        animDelegate.resume();
    }

    public void pauseAnimation() {
        animDelegate.pause();
    }

    public void releaseAnimation() {
        animDelegate.release();
    }


    @OnClick(R.id.cl_current_info)
    public void onViewClicked() {

        Intent intent = new Intent(getContext(), DailyForecastDetailActivity.class);
        // This bundle names the page-view events and the entry point for the opened screen, and
        // travels as a nested extra.
        Bundle bundle = new Bundle();
        bundle.putString("key_event_name", "day_details_pv");
        bundle.putString("key_event_name_net", "day_details_net_pv");
        bundle.putString("FROM", "daily_forecast");
        intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);

        // Null if the block is tapped before the first updateWeather.
        intent.putExtra("unitBean", mUnitBean);
        // The cast requires this view to be inflated with an Activity context; request code 0
        // routes any result back to that activity.
        Activity activity = (Activity) getContext();
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        StatisticManager.getInstance().onEvent("area_real_temperature_click");
        mBundle.clear();
        mBundle.putString("area", "real_temp");
        StatisticManager.getInstance().logEvent("home_area_click", mBundle);
    }


    /**
     * Shows the news icon when enabled by cloud config; clicks go to the head click listener.
     */
    private void initNewsIcon() {
        // When the flag is false nothing here runs, so the icon keeps whatever visibility the
        // layout gives it and has no click handler.
        if (CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_news_home_icon")) {
            //news ad
            StatisticManager.getInstance().onEvent("news_flow_home_icon_pv");

            ivAdIcon.setVisibility(VISIBLE);

            StatisticManager.getInstance().onEvent("news_float_icon_show");

            ivAdIcon.setImageResource(R.drawable.ic_news_go);
            ivAdIcon.setOnClickListener(v -> {
                // The listener may be set after initView, so it is read at tap time, and a tap
                // with no listener does nothing.
                if (mHeadClickListener != null) {
                    mHeadClickListener.onIconClick();
                }
            });
        }
    }

    // Opens the warning details for the first alert.
    private void setAlertViewClick(Weather weather) {
        Intent i = new Intent(context, WeatherWarningDetailActivity.class);
        // Only the first alert feeds the extras; an empty list makes the tap do nothing and logs
        // nothing.
        List<AlertInfoV2> alerts = weather.getWeatherAlerts().getAlertsInfoV2();

        if (!CollectionUtil.isEmpty(alerts)) {
            AlertInfoV2 alert = alerts.get(0);
            if (weather == null || weather.getWeatherAlerts() == null || alert == null) {
                return;
            }
            FAStatsUtil.reportEvent("warn_detail_entry_ma");
            // The area text comes from the first area entry of that alert.
            i.putExtra("text", alert.getArea().get(0).getText());
            i.putExtra("hex", alert.getColor().getHex());
            i.putExtra("des", alert.getDescription().getLocalized());
            i.putExtra("type", alert.getType());
            i.putExtra("level", alert.getLevel());
            i.putExtra("source", alert.getSource());
            i.putExtra("url", alert.getMobileLink());

            // Launched with plain startActivity, unlike the daily forecast click, so no result
            // comes back.
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
            StatisticManager.getInstance().onEvent("warn_details_fm_warn_sign");
            mBundle.clear();
            mBundle.putString("area", "warn_sign");
            StatisticManager.getInstance().logEvent("home_area_click", mBundle);
        }
    }

    public void setHeadClickListener(HeadClickListener headClickListener) {
        mHeadClickListener = headClickListener;
    }

    /**
     * Implemented by the host to react to taps on the news icon.
     */
    public interface HeadClickListener {
        void onIconClick();
    }
    
}
