/*
 * Builds the persistent weather notification from one Weather object. A custom RemoteViews layout
 * shows the city, the current temperature and condition, today's high and low, the air value, the
 * first weather alert, and tomorrow's weekday, range and icon. createNotification wires the
 * customize button, fills the views through bindViews (which calls bindAlert and then bindTheme),
 * builds the notification and makes it ongoing unless the user setting allows clearing. context,
 * resources, remoteViews, unitC and the intent and background helpers come from the base class.
 * Tapping opens MainActivity on the notification's city, and clearing sends a statistics
 * broadcast.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.AlertInfoV2;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.ui.activity.WidgetCustomerActivity2;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.WeatherUtil;
import com.briteria.framework.util.CollectionUtils;

import java.util.List;

public class WeatherResidentNotificationV3 extends AbsWeatherNotification<Weather> {
    /**
     * Every text view that bindTheme recolours; a text view added to the layout must be listed
     * here to get the theme colour.
     */
    private static final int[] textViewIds = new int[]{
            R.id.tv_city,
            R.id.tv_current_temp,
            R.id.tv_interval_temp,
            R.id.tv_air_value,
            R.id.tv_alert,
            R.id.tv_weather_type,
            R.id.tv_week,
            R.id.tv_tomorrow_interval_temp
    };


    /**
     * Java requires super(data) to run first, so the base constructor has already received a null
     * Weather by the time this check throws.
     */
    public WeatherResidentNotificationV3(Weather data) {
        super(data);
        if (data == null) {
            throw new IllegalStateException("set data first");
        }
    }

    public static WeatherResidentNotificationV3 create(Weather data) {
        return new WeatherResidentNotificationV3(data);
    }

    @Override
    protected Notification createNotification(NotificationManager manager) {
        final Notification.Builder builder = createBuilder(manager, "weather_channel_99",
                resources.getString(R.string.title_setting_notification_resident), R.drawable.ic_status_alert);
        final RemoteViews remoteViews = this.remoteViews;
        // Wired before bindViews, so the customize button keeps its click target even when
        // bindViews returns early for lack of a two-day forecast.
        remoteViews.setOnClickPendingIntent(R.id.iv_customize, createActivityPendingIntent(WidgetCustomerActivity2.class, 108, "customize_fm_toolbar_pv"));

        bindViews(remoteViews);
        final Notification notification = builder.build();
        // The setting defaults to false, so the notification stays ongoing unless the user has
        // turned the erasible option on.
        final boolean erasible = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_resident_notification_erasible", false);
        if (!erasible) { // 如果通知为不允许清除，那么设置为常驻标志，状态栏无法清除该通知
            // Plain assignment replaces whatever flags build() set, so the notification carries
            // only FLAG_ONGOING_EVENT.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        // The custom layout is attached to the built Notification rather than to the builder, so
        // the views filled by bindViews become its collapsed content.
        notification.contentView = remoteViews;
        return notification;
    }

    @Override
    protected int getNotificationId() {
        return 1011;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notification_resident_3_layout;
    }

    @Override
    protected PendingIntent getDeleteIntent() {
        return createStatisticBroadcast(117, "resident_noti_clear");

    }

    @Override
    protected PendingIntent getContentIntent() {
        final Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from outside one; CLEAR_TASK makes the tap
        // finish any existing app task and start MainActivity fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "toolbar_enter_home");
        // Passes the location key of the city shown in the notification.
        intent.putExtra("newCityKey", data.getCity().getLocationKey());
        Bundle bundle = new Bundle();
        bundle.putString("key_event_name", "home_pv");
        bundle.putString("FROM", "toolbar");
        intent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);
        intent.putExtra("enter_app","toolbar");
        // Request code 117 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras on each call, so a tap carries the latest city key.
        return PendingIntent.getActivity(context, 117,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void bindViews(RemoteViews remoteViews) {
        final Weather weather = this.data;
        final Current currentData = weather.getCurrent();
        final List<DaysForecast.Day> days = weather.getDaysForecast().getDays();

        // 需要今天和明天两天的预报
        if (days == null || days.size() < 2) {
            // Returning here also skips bindAlert and bindTheme, so no text, alert or colours are
            // set when fewer than two days are forecast.
            return;
        }
        DaysForecast.Day todayForecast = days.get(0);
        DaysForecast.Day tomrrowForecast = days.get(1);

        final String weatherIcon = currentData.getWeatherIcon();
        final String tomorrowWeatherIcon = tomrrowForecast.getIcon();

        final String title = weather.getCity().getCityName();
        final String currentTemp = WeatherUtil.getFormatTemp(context, currentData.getTemperature());
        // Today's high and low are joined with "/" and formatted according to the unitC flag.
        final String tempInterval = WeatherUtil.getFormatTempZone(unitC, todayForecast.getHigh(), todayForecast.getLow(), "/");
        boolean isAutoLocate = weather.getCity().getIsAutoLocate();
        final int airValue = todayForecast.getAirAndPollen().getValue();
        // An air value of 0 hides the air row; the value text and icon are still bound further
        // down.
        if (airValue == 0) {
            remoteViews.setViewVisibility(R.id.ll_air, View.GONE);
        }
        final String airText = String.valueOf(todayForecast.getAirAndPollen().getValue());
        String weatherType = currentData.getWeatherText();
        // The weekday label, and the range and icon beside it, all come from tomorrow's entry
        // (index 1), not today's.
        String week = CommonUtils.getWeekly(context, tomrrowForecast.getWeek());
        String tomorrowTempInterval = WeatherUtil.getFormatTempZone(unitC, tomrrowForecast.getHigh(), tomrrowForecast.getLow(), "/");
        remoteViews.setImageViewResource(R.id.iv_weather_icon, IconBackgroundUtil.getIconGPPNG(weatherIcon));
        remoteViews.setTextViewText(R.id.tv_city, title);
        remoteViews.setTextViewText(R.id.tv_current_temp, currentTemp);
        remoteViews.setTextViewText(R.id.tv_interval_temp, tempInterval);
        // The locate marker shows only for a city flagged as auto-located.
        remoteViews.setViewVisibility(R.id.iv_locate, isAutoLocate ? View.VISIBLE : View.GONE);
        remoteViews.setTextViewText(R.id.tv_air_value, airText);
        remoteViews.setImageViewResource(R.id.iv_air_icon, WeatherUtil.getAirIconResourceV3(context, airValue));
        remoteViews.setTextViewText(R.id.tv_weather_type, weatherType);
        remoteViews.setTextViewText(R.id.tv_week, week);
        remoteViews.setTextViewText(R.id.tv_tomorrow_interval_temp, tomorrowTempInterval);
        remoteViews.setImageViewResource(R.id.iv_tomorrow_icon, IconBackgroundUtil.getIconGPPNG(tomorrowWeatherIcon));
        bindAlert(weather, remoteViews);
        bindTheme(currentData, remoteViews);

    }


    private void bindAlert(Weather weather, RemoteViews remoteViews) {
        List<AlertInfoV2> alertsInfoV2 = weather.getWeatherAlerts().getAlertsInfoV2();
        final boolean hasAlert = !CollectionUtils.isEmpty(alertsInfoV2);
        // Only the first alert in the list is shown; the alert row is hidden when the list is
        // empty.
        remoteViews.setViewVisibility(R.id.ll_alert, hasAlert ? View.VISIBLE : View.GONE);
        if (hasAlert) {
            AlertInfoV2 alertInfo = alertsInfoV2.get(0);
            remoteViews.setTextViewText(R.id.tv_alert, alertInfo.getDescription().getLocalized());
            // The alert's hex colour selects the icon drawable.
            remoteViews.setImageViewResource(R.id.iv_alert, WeatherUtil.getAlertColorResource(alertInfo.getColor().getHex()));
        }
    }

    /**
     * Applies a fixed light look whatever the current weather: black text on every id in
     * textViewIds, a white background and the day variant of the customize button.
     */
    private void bindTheme(Current currentData, RemoteViews remoteViews) {
        final int length = textViewIds.length;
        for (int i = 0; i < length; i++) {
            remoteViews.setTextColor(textViewIds[i], Color.BLACK);
        }
        setBackgroundColor(remoteViews, R.id.rl_notification, Color.WHITE);
        setBackgroundResource(remoteViews, R.id.iv_customize, R.drawable.notification_customize_btn_day);
    }


}
