/*
 * Posts a notification with a city's notice text, once for each distinct notice. show() does
 * nothing unless the "setting_notification_treport" switch is on (it is off when never set) and
 * the city field is set. It then compares the notice with the last one stored under the city's
 * report key and stores the new one. It fills a custom layout through fillReportViews and posts
 * under an id derived from the location key. cancel() removes the notification by that same id, so
 * both methods depend on the same city. One shared instance comes from getInstance.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TReportNotification extends BaseNotification {

    private Context context = WeatherApplication.getContext();
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * City whose notice is shown. show() returns early while it is null, and cancel() reads its
     * location key, so it must be set before cancel().
     */
    private City city;

    public TReportNotification() {
        initNotificationManager();
    }

    @Override
    boolean isEnabled() {
        return preferences.getBoolean("setting_notification_treport", false);
    }

    public static TReportNotification getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static TReportNotification instance = new TReportNotification();
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Non-numeric location keys fall back to a fixed id
    private int toNotificationId(String locationKey) {
        // Fallback for keys that do not parse as an int. The result is always doubled: key "2345"
        // gives 4690, and "abc" gives 204060.
        int ret = 102030;
        try {
            ret = Integer.parseInt(locationKey);
        } catch (Exception e) {

        }
        return ret * 2;
    }

    @Override
    public void show() {
        if (!isEnabled()) {
            return;
        }
        if (city == null) return;
        // A notice equal to the one last stored for this city is not posted again. The new notice
        // is stored before the notification is built, so if a later step fails, the same notice is
        // not retried.
        String report = SharePreferenceUtils.getInstance().getString(context, CommonUtils.getReportKey(city.getLocationKey()), "");
        if (report.equals(city.getNotice(context))) return;
        SharePreferenceUtils.getInstance().putString(context, CommonUtils.getReportKey(city.getLocationKey()), city.getNotice(context));

        if (city != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Uptime in milliseconds as the request code gives each post its own PendingIntent
            // instead of updating an earlier one.
            int reqCodeOpen = (int) SystemClock.uptimeMillis();
            RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.item_notification_report);

            // fillReportViews always returns true, so this branch always runs.
            if (fillReportViews(mContentView, intent, city)) {
                intent.putExtra("TnotificationClick", true);
                final PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCodeOpen, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder notificationBuild;
                // On Android 8.0 and later a notification needs a channel. Creating it on every
                // call reuses the channel with this id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "weather_channel_04";
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, "notification", NotificationManager.IMPORTANCE_HIGH);
                    notificationBuild = new Notification.Builder(context, channelId);
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    notificationBuild = new Notification.Builder(context);
                }
                notificationBuild.setAutoCancel(true);
                // A failure to set the small icon is ignored, and building goes on.
                try {
                    notificationBuild.setSmallIcon(R.drawable.ic_status_forcast);
                } catch (Exception ex) {

                }
                notificationBuild.setContentIntent(pendingIntent);

                notification = notificationBuild.build();
                // These flags are set on the built Notification. FLAG_ONLY_ALERT_ONCE keeps
                // re-posts under the same id from alerting again. Setting contentView replaces the
                // standard layout with the filled RemoteViews.
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                notification.flags |= notification.FLAG_AUTO_CANCEL;
                notification.contentView = mContentView;
                if (NetworkStatus.getConnectedStatus(context)) {
                    // There is one id per city, so a new notice for the city replaces the one
                    // shown.
                    notificationManager.notify(toNotificationId(city.getLocationKey()), notification);
                } else {
                    notificationManager.notify(toNotificationId(city.getLocationKey()), notification);
                }
            }
        }
    }

    /**
     * Writes the city name, the current time and the notice into the layout. The time reads
     * "14:05" in 24-hour mode and "02:05:PM" otherwise.
     */
    private boolean fillReportViews(RemoteViews views, Intent intent, City current) {
        CommonUtils.loadUnitSettings(context);
        PreferenceManager.getDefaultSharedPreferences(context);
        views.setTextViewText(R.id.tv_city, current.getCityName());
        SimpleDateFormat sdf = null;
        if (CommonUtils.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("hh:mm:a");
        }
        views.setTextViewText(R.id.tv_time, sdf.format(new Date(System.currentTimeMillis())));
        views.setTextViewText(R.id.tv_report_content, current.getNotice(context));
        return true;
    }

    /**
     * Removes the notification under the id show() used for the same city.
     */
    public void cancel(){
        notificationManager.cancel(toNotificationId(city.getLocationKey()));
    }
}
