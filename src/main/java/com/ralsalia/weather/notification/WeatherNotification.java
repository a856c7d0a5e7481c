/*
 * Posts a high-importance weather-alert notification for one city, and opens an alert pop-up the
 * first time an alert ID is seen. setAlerts stores the Alerts that the next show() reads, and only
 * the first AlertsInfo entry is used. show() first records the alert ID in the "weather"
 * preferences under "notification_id", a growing string of IDs each followed by ";". For an unseen
 * ID it starts WeatherAlertPopActivity when the pop-up switches allow, and only after that does it
 * check the notification switch. It then saves the alert's time, link, color and description per
 * location key, builds a custom-view notification, and posts it with the location key as its id,
 * the same value cancel(String) takes.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.config.CloudsConfig;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.helper.AlertHelper;
import com.ralsalia.weather.ui.pop.WeatherAlertPopActivity;
import com.ralsalia.weather.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherNotification extends BaseNotification {
    private static WeatherNotification instance = null;

    /**
     * Set by setAlerts and read by show(). show() does nothing while it is null.
     */
    private Alerts alerts;
    private NotificationManager notificationManager;
    private Context context = WeatherApplication.getContext();
    /**
     * Every posted Notification is appended here and kept.
     */
    private List<Notification> notifications = new ArrayList<>();
    /**
     * When the alert color equals this value exactly, show() replaces it with colorDarkYellow. The
     * equals test is case-sensitive, so "#ffff00" passes through unchanged.
     */
    private final String colorYellow = "#FFFF00";
    private final String colorDarkYellow = "#EEC900";

    public WeatherNotification() {
    }

    public void setAlerts(Alerts alerts) {
        this.alerts = alerts;
    }

    public static WeatherNotification getInstance() {
        return WeatherNotification.Holder.instance;
    }

    private static class Holder {
        private static WeatherNotification instance = new WeatherNotification();
    }

    /**
     * Takes the location key as a string. The manager is fetched on first use, and a key that does
     * not parse as an int is ignored.
     */
    public void cancel(String notificationId) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            notificationManager.cancel(Integer.parseInt(notificationId));
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        if (alerts == null) return;
        SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        // Holds the new ID with its ";" separator, ready to append to the stored list.
        StringBuffer ids=new StringBuffer();
        int citySize = alerts.getAlertsInfo().size();
        // An Alerts with no entries ends the call before anything is recorded.
        if (citySize == 0) return;
        String oldIds = sp.getString("notification_id", "");
        Alerts.AlertsInfo alert_info = alerts.getAlertsInfo().get(0);
        String newid = alert_info.getAlertID();
        // The ID counts as seen when it occurs anywhere in the joined stored string.
        if (!oldIds.contains(newid)){
            // A new alert opens the pop-up, whatever the notification switch says, when its own
            // switch and the cloud's use_pop_alert allow; a later update doesn't open it again.
            if (AlertHelper.getInstance().isPopEnabled(context)
                    && CloudsConfigManager.getInstance().getBooleanConfig(CloudsConfig.WEATHER_POP_ALERT)) {
                Intent pop = new Intent(context, WeatherAlertPopActivity.class);
                pop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pop.putExtra("Description", alert_info.getDescription());
                pop.putExtra("city", alerts.getCityName());
                pop.putExtra("locateKey", alerts.getLocationKey());
                pop.putExtra("url", alert_info.getMobileLink());
                context.startActivity(pop);
            }
            // The ID is recorded whether or not the pop-up opened, so the same ID does not open it
            // again.
            ids.append(newid + ";");
        }
        SharedPreferences.Editor editor = sp.edit();
        // Written back on every call, even without a new ID. commit() finishes the write before
        // the method goes on.
        editor.putString("notification_id", (oldIds + ids.toString()));
        editor.commit();
        // The notification switch is checked only after recording. IDs seen while it is off will
        // not open the pop-up later.
        if (!isEnabled())  return;

        boolean settings_notification_alert = isEnabled();

        if (settings_notification_alert) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The location key must parse as an int, because it becomes the notification id. A
            // later alert for the same city replaces the one shown: key "1234" posts under 1234.
            int notifyid = Integer.parseInt(alerts.getLocationKey());
            // Uptime as the request code gives each alert's open intent its own PendingIntent.
            int mRequestCodeOpen = (int) SystemClock.uptimeMillis();
            Intent intent = MainActivity.getLaunchIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("notificationClickAlert", true);
            intent.putExtra("newCityKey", alerts.getLocationKey());
            final PendingIntent open_pendingIntent = PendingIntent.getActivity(
                    context, mRequestCodeOpen, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The show time and the alert's link, color and description are kept under keys built
            // by CommonUtils from the location key.
            SharePreferenceUtils.getInstance().putLong(context, CommonUtils.getAlertKey(alerts.getLocationKey()), System.currentTimeMillis());
            {
                SharePreferenceUtils.getInstance().putString(context, CommonUtils.getAlertUrlKey(alerts.getLocationKey()), alert_info.getMobileLink());
                SharePreferenceUtils.getInstance().putString(context, CommonUtils.getAlertColor(alerts.getLocationKey()), alert_info.getColorHex());
                SharePreferenceUtils.getInstance().putString(context, CommonUtils.getAlertContent(alerts.getLocationKey()), alert_info.getDescription());
            }

            String colorHex = alert_info.getColorHex();
            // For example, "#FFFF00" becomes "#EEC900"; any other value is used as it is.
            if (colorHex.equals(colorYellow)) {
                colorHex = colorDarkYellow;
            }

            Notification.Builder notificationBuild;
            // On Android 8.0 and later the notification needs a channel. Its name comes from the
            // alert settings string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = context.getResources().getString(R.string.settings_weather_alert);
                String channelId = "weather_channel_01";
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        name,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationBuild = new Notification.Builder(context, channelId);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                notificationBuild = new Notification.Builder(context);
            }

            try {
                notificationBuild.setSmallIcon(R.drawable.status_bar_icon);
            } catch (Exception ex){

            }

            notificationBuild.setContentIntent(open_pendingIntent);
            notificationBuild.setContentTitle(alert_info.getDescription());
            notificationBuild.setContentText(alerts.getCityName());
            // BigTextStyle with the summary "Alert" is applied only on Android 7.0 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Notification.Style style = new Notification.BigTextStyle()
                        .setSummaryText("Alert");
                notificationBuild.setStyle(style);
            }

            // Color.parseColor throws IllegalArgumentException on an unparseable value, and show()
            // does not catch it here, so the alert color must be a valid color string.
            notificationBuild.setColor(Color.parseColor(colorHex));
            notificationBuild.setVisibility(Notification.VISIBILITY_PUBLIC);
            RemoteViews mContentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_alert);
            mContentView.setTextViewText(R.id.tv_weather_content, alert_info.getDescription());
            mContentView.setTextViewText(R.id.tv_city, alerts.getCityName());
            SimpleDateFormat sdf = null;
            // The try block falls back to the 12-hour pattern if the format check throws. The
            // 24-hour pattern gives "14:05", the 12-hour one "02:05:PM".
            try {
                if (CommonUtils.is24HourFormat(context)) {
                    sdf = new SimpleDateFormat("HH:mm");
                } else {
                    sdf = new SimpleDateFormat("hh:mm:a");
                }
            }catch(Exception ex){
                sdf = new SimpleDateFormat("hh:mm:a");
            }
            mContentView.setTextViewText(R.id.tv_time, sdf.format(new Date(System.currentTimeMillis())));
            // This intent opens MainActivity with the city key and alert link. It is attached only
            // to the tv_detail view, not to the whole notification.
            Intent intent_detail = new Intent(context, MainActivity.class);
            intent_detail.setAction("tctweather.action.click.notification");
            intent_detail.putExtra("city_key", alerts.getLocationKey());
            intent_detail.putExtra("alert_url", alert_info.getMobileLink());
            intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every alert's detail button share one
            // PendingIntent. Posting a new alert therefore replaces the city_key and alert_url
            // extras that earlier notifications' buttons deliver.
            PendingIntent pi_alertDetail = PendingIntent.getActivity(context, 0, intent_detail, PendingIntent.FLAG_UPDATE_CURRENT);
            mContentView.setOnClickPendingIntent(R.id.tv_detail, pi_alertDetail);
            Notification notification = notificationBuild.build();
            notification.contentView = mContentView;
            // This assignment replaces the flags set by build(), leaving only FLAG_AUTO_CANCEL, so
            // a tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notifyid, notification);
            notifications.add(notification);
            // Records when an alert notification was last posted, under a fixed key shared by all
            // cities.
            SharePreferenceUtils.getInstance().putLong(context, "notification_alert_show_time", System.currentTimeMillis());
        }
    }

    @Override
    boolean isEnabled() {
        // The alert settings page's master and notification switches.
        return AlertHelper.getInstance().isNotificationEnabled(context);
    }
}
