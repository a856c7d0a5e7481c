/*
 * Builds a notification for the first weather alert in a Weather object. It reuses the base
 * builder on channel weather_channel_01. It fills the layout with the alert text, the city name
 * and the current time. A detail button in the layout opens the alert's mobile link. The
 * notification id, and the request code of both its click and delete intents, come from parsing
 * the city's location key as an int.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.AlertInfoV2;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherAlertNotification extends AbsWeatherNotification<Weather> {

    private final String alertYellow = "#FFFF00";
    private final String alertDarkYellow = "#EEC900";

    public WeatherAlertNotification(Weather data) {
        super(data);
    }

    @Override
    protected int getNotificationId() {
        // A key such as "123456" becomes id 123456; a non-numeric or null key makes parseInt throw
        // NumberFormatException, and the id falls back to 0.
        int id = 0;
        try {
            id = Integer.parseInt(data.getCity().getLocationKey());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notification_alert;
    }

    @Override
    protected Notification createNotification(NotificationManager notificationManager) {
        Notification.Builder builder = createBuilder(notificationManager,
                "weather_channel_01",
                resources.getString(R.string.title_setting_notification_resident),
                R.drawable.ic_status_alert);
        // Plain assignment, not |=, replaces every flag the builder set with FLAG_AUTO_CANCEL
        // alone.
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fills the RemoteViews inflated in the constructor; an empty alert list makes get(0) in
        // populateViews throw.
        populateViews(remoteViews);
        notification.contentView = remoteViews;
        return notification;
    }


    @Override
    protected PendingIntent getDeleteIntent() {
        // Shares its request code with the content intent without clashing, since one is a
        // broadcast and the other an activity PendingIntent.
        return createStatisticBroadcast(getNotificationId(), "warn_notif_clear");
    }

    @Override
    protected PendingIntent getContentIntent() {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT", "warn_notif_click");
        // Carries the alert city's location key to MainActivity under newCityKey.
        notificationIntent.putExtra("newCityKey", data.getCity().getLocationKey());
        Bundle bundle = new Bundle();
        bundle.putString("key_event_name", "home_pv");
        bundle.putString("FROM", "alert");
        notificationIntent.putExtra("com.ralsalia.weather.extra.EXTRA_STATISTIC_EVENT_BUNDLE", bundle);
        notificationIntent.putExtra("enter_app", "alert");
        // Keyed by notification id, so each city keeps its own PendingIntent, while a new alert
        // for the same city replaces the extras.
        return PendingIntent.getActivity(context, getNotificationId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressWarnings("deprecation")
    private void populateViews(RemoteViews rv) {
        // Only the first alert is shown, however many the list holds.
        AlertInfoV2 alert = data.getWeatherAlerts().getAlertsInfoV2().get(0);

        if (alert.getColor().getHex().equals(alertYellow)) {
        }

        rv.setTextViewText(R.id.tv_weather_content,
                alert.getDescription().getLocalized());
        rv.setTextViewText(R.id.tv_city, data.getCity().getCityName());
        // 24-hour devices get "HH:mm", such as 14:05; others get "hh:mm:a", such as 02:05:PM; an
        // exception while checking falls back to the 12-hour form.
        SimpleDateFormat sdf = null;
        try {
            if (CommonUtils.is24HourFormat(context)) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("hh:mm:a");
            }
        } catch (Exception e) {
            sdf = new SimpleDateFormat("hh:mm:a");
        }
        rv.setTextViewText(R.id.tv_time, sdf.format(
                new Date(System.currentTimeMillis())));

        Intent details = new Intent();
        details.setAction(Intent.ACTION_VIEW);
        details.setData(Uri.parse(alert.getMobileLink()));
        // Request code 0 is shared by every alert; intents with different link data differ, so
        // each link gets its own PendingIntent, while the same link reuses one.
        PendingIntent detailsPendingIntent = PendingIntent.getActivity(context, 0, details, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.tv_detail, detailsPendingIntent);
    }

}
