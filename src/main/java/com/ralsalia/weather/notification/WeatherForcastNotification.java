/*
 * Posts the daily morning or evening forecast notification under fixed id 1000. The city is the
 * auto-located one, or else the first saved city. showForecast builds the click and delete
 * intents. fillForecastViews restores the saved cities and weather, binds temperatures, icons and
 * labels through bindForecastData, and, when online, starts loadTips. loadTips fetches a tip
 * asynchronously; its callback edits the same RemoteViews and re-posts whatever Notification the
 * notification field holds when it runs, so the field is shared state between showForecast and
 * pending callbacks. Preferences record whether each time slot was shown online, and when.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.ralsalia.spacebase.mibc.bean.PlatformConfiguration;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.internet.TclCloudsRequest;
import com.ralsalia.weather.internet.http.HttpManager;
import com.ralsalia.weather.receiver.NotificationReceiver;
import com.ralsalia.weather.ui.activity.New24hourDetailActivity;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

import java.util.List;

public class WeatherForcastNotification {

    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Created by the first getInstance call and kept with that call's context; later contexts are
     * ignored.
     */
    private static WeatherForcastNotification INSTANCE;
    private TclCloudsRequest cloudsRequest;

    /**
     * Glide target that writes the tip image into iv_weather_tips and re-posts notification 1000
     * once the bitmap arrives.
     */
    private NotificationTarget notificationTarget;

    public WeatherForcastNotification(Context context) {
        this.context = context;
        // The field is always null at this point in construction, so a new request object is
        // always created.
        if (cloudsRequest == null) {
            cloudsRequest = new TclCloudsRequest();
        }
        initNotificationManager();
    }

    public static WeatherForcastNotification getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WeatherForcastNotification(context);
        }
        return INSTANCE;
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showForecast(String which) {
        // Uptime in ms cast to int gives a fresh request code each call, so older click and delete
        // PendingIntents are not overwritten; past about 24.8 days of uptime the cast wraps to
        // negative values, which still serve as codes.
        int requestId = (int) SystemClock.uptimeMillis();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_notification_forcast);

        Intent clickIntentDetail = new Intent(context, New24hourDetailActivity.class);
        clickIntentDetail.putExtra("com.ralsalia.weather.EXTRA_FROM", WeatherForcastNotification.class.getSimpleName());
        Bundle extra = new Bundle();
        extra.putString("key_event_name", "24h_pv");
        extra.putString("key_event_name_net", "24h_net_pv");
        extra.putString("FROM", "daily_forecast_notif");
        clickIntentDetail.putExtra("enter_app", "daily_forecast_notif");
        clickIntentDetail.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", extra);

        // Besides filling views, this sets newCityKey on the click intent and may start the
        // asynchronous tip load; on false nothing is posted.
        if (!fillForecastViews(views, clickIntentDetail, which)) {
            return;
        }

        clickIntentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        clickIntentDetail.putExtra("forcastTime", which);
        // NotificationReceiver logs the clear event; the alarm receiver would post the forecast again.
        final Intent deleteIntent = new Intent(context, NotificationReceiver.class);

        // Any value other than "forcastMorning" takes the evening (pm) event names.
        if (which.equals("forcastMorning")) {
            deleteIntent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "daily_fcst_notif_am_clear");
            clickIntentDetail.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "daily_fcst_notif_am_click");
        } else {
            deleteIntent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "daily_fcst_notif_pm_clear");
            clickIntentDetail.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "daily_fcst_notif_pm_click");
        }
        deleteIntent.putExtra("forcastTime", which);
        // The broadcast and the activity PendingIntent share requestId without clashing, because
        // they are different kinds.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, requestId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent penIntent = PendingIntent.getActivity(context, requestId, clickIntentDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;
        // Re-creating an existing channel id does not change its importance, so IMPORTANCE_HIGH
        // only applies when weather_channel_03 is first created.
        if (Build.VERSION.SDK_INT >= 26) {
            //第三个参数importance适用于8.0及以上设备
            //8.0及以上必须通过通知渠道创建通知
            NotificationChannel channel = new NotificationChannel(
                    "weather_channel_03",
                    "notification", NotificationManager.IMPORTANCE_HIGH);
            //新建通知使用对应渠道id创建
            builder = new Notification.Builder(context, "weather_channel_03");
            //创建Channel
            notificationManager.createNotificationChannel(channel);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setAutoCancel(true);

        try {
            builder.setSmallIcon(R.drawable.ic_status_forcast);
        } catch (Exception e) {
        }
        builder.setContentIntent(penIntent);
        builder.setDeleteIntent(deletePendingIntent);

        //build
        notification = builder.build();
        // Lets the tip callback and Glide target re-post id 1000 without alerting the user again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        // contentView is set after build, so the layout replaces whatever default view the builder
        // produced.
        notification.contentView = views;
        // Both branches log the same events and post the notification; online records which as
        // true plus the show time, offline records false and leaves the time unchanged.
        if (NetworkStatus.isNetworkAvailable(context)) {


            if (which.equals("forcastMorning")) {
                FAStatsUtil.reportEvent("notification_prediction_m_popup");
                StatisticManager.getInstance().onEvent("daily_fcst_notif_am_show_pv");
            } else {
                FAStatsUtil.reportEvent("notification_prediction_a_popup");
                StatisticManager.getInstance().onEvent("daily_fcst_notif_pm_show_pv");
            }
            // A fixed id means morning and evening forecasts replace each other instead of
            // stacking.
            notificationManager.notify(1000, notification);
            SharePreferenceUtils.getInstance().saveBoolean(context, which, true);
            SharePreferenceUtils.getInstance().saveLong(context, "notifiction_forecast_show_time", System.currentTimeMillis());
        } else {

            if (which.equals("forcastMorning")) {
                FAStatsUtil.reportEvent("notification_prediction_m_popup");
                StatisticManager.getInstance().onEvent("daily_fcst_notif_am_show_pv");
            } else {
                FAStatsUtil.reportEvent("notification_prediction_a_popup");
                StatisticManager.getInstance().onEvent("daily_fcst_notif_pm_show_pv");
            }
            notificationManager.notify(1000, notification);
            SharePreferenceUtils.getInstance().saveBoolean(context, which, false);
        }
    }

    /**
     * Returns false, leaving the notification unposted, when no city restores, all weather entries
     * fail, current or daily data is missing, or the day list is too short.
     */
    private boolean fillForecastViews(RemoteViews views, Intent clickIntentDetail, String which) {
        boolean result = true;
        boolean unitC = CommonUtils.loadUnitSettings(context);
        WeatherSet weatherSet = new WeatherSet();

        if (!weatherSet.restoreCity(context) || weatherSet.isEmpty()) {
            result = false;
            return result;
        }

        City defaultLocation = null;
        Weather defaultWeather = null;
        for (int i = 0; i < weatherSet.getSize(); i++) {
            if (!weatherSet.restoreWeather(context, i) || weatherSet.getWeather(i) == null) {
                // Entries whose weather fails to restore are deleted; i-- re-checks the same index
                // after the shift, so with three entries and index 1 removed, the next pass reads
                // the former index 2.
                weatherSet.removeWeather(context, i--);
                continue;
            }
            // If several cities are auto-located, the last one in the list wins.
            if (weatherSet.getCity(i).getIsAutoLocate()) {
                defaultLocation = weatherSet.getCity(i);
                defaultWeather = weatherSet.getWeather(i);
            }
        }

        if (weatherSet.isEmpty()) {
            result = false;
            return result;
        }

        // With no auto-located city, the first remaining entry is used; the removal loop left only
        // entries with non-null weather.
        if (defaultWeather == null) {
            defaultWeather = weatherSet.getWeather(0);
            defaultLocation = weatherSet.getCity(0);
            clickIntentDetail.putExtra("newCityKey", defaultLocation.getLocationKey());
        }

        if (defaultWeather != null) {
            clickIntentDetail.putExtra("newCityKey", defaultLocation.getLocationKey());

            DaysForecast dayWeather = defaultWeather.getDaysForecast();
            Current currWeather = defaultWeather.getCurrent();

            if (currWeather == null || dayWeather == null) {
                result = false;
                return result;
            }

            final DaysForecast.Day today;
            final DaysForecast.Day tomorrow;
            try {
                // Index 1 is bound as today and index 0 as tomorrow; fewer than two days, or a
                // null list, lands in the catch and returns false.
                today = dayWeather.getDays().get(1);
                tomorrow = dayWeather.getDays().get(0);
            } catch (Exception e) {
                result = false;
                return result;
            }

            String title = defaultLocation.getCityName();
            PreferenceManager.getDefaultSharedPreferences(context);

            views.setTextViewText(R.id.tv_city_name, title);

            // Morning binds the day at index 0 with current conditions and keys tips on the
            // current icon; evening binds index 1 and keys tips on that day's icon and weekday.
            if (which.equals("forcastMorning")) {
                bindForecastData(which, views, unitC, tomorrow, currWeather);
                if (NetworkStatus.isNetworkAvailable(context)) {
                    loadTips(views, currWeather.getWeatherIcon(), System.currentTimeMillis(), which, tomorrow.getWeek());
                }
            } else {
                bindForecastData(which, views, unitC, today, currWeather);
                if (NetworkStatus.isNetworkAvailable(context)) {
                    loadTips(views, today.getIcon(), System.currentTimeMillis(), which, today.getWeek());
                }
            }
        }
        return result;
    }

    private void bindForecastData(String which, RemoteViews views, boolean unitC, DaysForecast.Day today, Current currWeather) {
        String low;
        String high;
        // The same high and low pass through deletaDec for Celsius or c2f otherwise, then form
        // text like "12° / 20°".
        if (unitC) {
            low = CommonUtils.deletaDec(today.getLow());
            high = CommonUtils.deletaDec(today.getHigh());
        } else {
            low = CommonUtils.c2f(today.getLow());
            high = CommonUtils.c2f(today.getHigh());
        }
        views.setTextViewText(R.id.tv_interval_temp, low + "\u00b0" + " / " + high + "\u00b0");
        if (which.equals("forcastMorning")) {
            views.setImageViewResource(R.id.current_weather_icon, IconBackgroundUtil.getIconNotificatonForcast(currWeather.getWeatherIcon()));
            views.setTextViewText(R.id.tv_temp_type, currWeather.getWeatherText());
            views.setImageViewResource(R.id.notification_bg, IconBackgroundUtil.getBgWeatherForcast(currWeather.getWeatherIcon()));
            views.setTextViewText(R.id.tv_whichday, context.getResources().getString(R.string.label_today));
        } else {
            views.setImageViewResource(R.id.current_weather_icon, IconBackgroundUtil.getIconNotificatonForcast(today.getIcon()));
            views.setTextViewText(R.id.tv_temp_type, today.getPhrase());
            // Evening always uses the moonlight background and the tomorrow label; morning takes
            // its background from the current icon and shows today.
            views.setImageViewResource(R.id.notification_bg, R.drawable.bg_notification_forcast_moonlight);
            views.setTextViewText(R.id.tv_whichday, context.getResources().getString(R.string.weather_forcast_tomorrow));
        }
    }

    private void loadTips(final RemoteViews views, String currIcon, long nowTime, String which, String day) {
        SharePreferenceUtils.getInstance().getInt(WeatherApplication.getContext(),
                "weather_tips_use_local", 1);

        // 请求key：weather_天气图标_星期_时段(7a/8m)
        String timeSection = "8m";
        // Morning uses section "7a", anything else "8m"; with icon "3" and a weekday that
        // getEnWeekly returns as "Monday", the key is "weather_3_monday_7a".
        if (which.equals("forcastMorning")) {
            timeSection = "7a";
        }

        String requestKey = "weather_"
                + currIcon + "_"
                + CommonUtils.getEnWeekly(context, day).toLowerCase()
                + "_" + timeSection;

        LogUtils.i("weather_config", "tips request keys = %s", requestKey);

        // Runs asynchronously; every outcome below re-posts id 1000 so the tip row ends either
        // filled or hidden.
        HttpManager.getInstance().getConfiguration(new HttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast straight to PlatformConfiguration, so the callback relies on
                // getConfiguration delivering that type.
                applyConfiguration((PlatformConfiguration) object);
            }

            private void applyConfiguration(PlatformConfiguration configuration) {
                List<PlatformConfiguration.ConfigurationBean> beans = configuration.getConfiguration();
                // This branch hides the tips and re-posts the notification so no empty tip row
                // stays visible.
                if (beans.isEmpty()) {
                    views.setViewVisibility(R.id.iv_weather_tips, View.GONE);
                    views.setViewVisibility(R.id.tv_weather_tips, View.GONE);
                    notificationManager.notify(1000, notification);
                } else {
                    views.setViewVisibility(R.id.iv_weather_tips, View.VISIBLE);
                    views.setViewVisibility(R.id.tv_weather_tips, View.VISIBLE);
                    // Only the first configuration bean supplies the tip text and image URL.
                    views.setTextViewText(R.id.tv_weather_tips, beans.get(0).getValue());

                    notificationTarget = new NotificationTarget(
                            context,
                            views,
                            R.id.iv_weather_tips,
                            notification,
                            1000);
                    Glide
                            .with(context.getApplicationContext())
                            .load(beans.get(0).getContentUrl())
                            .asBitmap()
                            .into(notificationTarget);
                    // Posts the text at once; the image appears later, when notificationTarget
                    // receives the bitmap and re-posts.
                    notificationManager.notify(1000, notification);
                }
            }

            @Override
            public void onFail(int command, Throwable throwable) {
                // 兜底逻辑
                views.setViewVisibility(R.id.iv_weather_tips, View.GONE);
                // On failure the tip row is hidden, the same as with an empty result.
                views.setViewVisibility(R.id.tv_weather_tips, View.GONE);
                notificationManager.notify(1000, notification);
            }
        }, requestKey);
    }
}
