/*
 * Posts one system notification per weather alert and avoids reposting alerts already shown.
 * showNotification checks each alert ID against a semicolon-separated list kept in the "weather"
 * SharedPreferences, posts only new ones (or all of them after a language change), then rewrites
 * the list with the IDs of the current alerts. The alert ID parsed as an int doubles as the
 * notification ID, so removeNotification can cancel one alert by that number. Each method fetches
 * and caches the NotificationManager on first use.
 */
package com.ralsalia.weather.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.Alerts;
import com.ralsalia.weather.data.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

public class WeatherNotification {

    private Context mContext;
    /**
     * Holds each Notification posted by this instance; removeNotification empties it.
     */
    private List<Notification> notifications = new ArrayList<>();
    private NotificationManager notificationManager;
    /**
     * A pure yellow from the feed is swapped for the darker yellow before being used as the accent
     * color.
     */
    private final String YELLOW_ALERT_COLOR_WEB = "#FFFF00";
    private final String YELLOW_ALERT_COLOR = "#EEC900";

    public WeatherNotification(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * show alerts notiication when need
     */
    public void showNotification(Alerts alerts) {
        if (alerts != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences sharePref = mContext.getSharedPreferences("weather", 0);
            StringBuffer sb = new StringBuffer();

            // With notifications turned off, nothing is posted and the stored ID list stays as it
            // was.
            if (pref.getBoolean("setting_notification", true)){
                if (notificationManager == null) {
                    notificationManager =
                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                int alertsCount = alerts.getAlertsInfo().size();
                // Returning here also skips the write below, so with no alerts the stored list is
                // kept.
                if (alertsCount == 0){
                    return;
                }

                String sid = sharePref.getString("notification_id", "");

                for (int index = 0; index < alertsCount; index++) {
                    Alerts.AlertsInfo alertsInfo = (Alerts.AlertsInfo) alerts.getAlertsInfo().get(index);
                    String currentAlertID = alertsInfo.getAlertID();
                    // Throws NumberFormatException if the alert ID is not a decimal integer. The
                    // check below prefixes ";" to the stored list so the first entry matches too:
                    // with sid "12;34;", alert 12 finds ";12;" in ";12;34;", while alert 2 does
                    // not match inside "12;".
                    int id = Integer.parseInt(currentAlertID);
                    //if notification already show ,will not repeat show.
                    if ((";" + sid).contains(";" + currentAlertID + ";") && !UpdateStatus.sLanguageChangedForNotification) {
                        // Kept in the new list so it stays suppressed on the next call; IDs
                        // missing from the current alerts drop out of the list.
                        sb.append(currentAlertID+";");
                    } else {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(alertsInfo.getMobileLink());
                        intent.setData(content_url);
                        PendingIntent pendIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        String colorHex = alertsInfo.getColorHex();
                        if (colorHex.equals(YELLOW_ALERT_COLOR_WEB)) {
                            colorHex = YELLOW_ALERT_COLOR;
                        }
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(mContext);
                        mBuilder.setSmallIcon(R.drawable.ic_cloudy);
                        mBuilder.setContentIntent(pendIntent);
                        mBuilder.setContentTitle(alerts.getCityName());
                        mBuilder.setContentText(alertsInfo.getDescription());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mBuilder.setStyle(new NotificationCompat.BigTextStyle().setSummaryText("Alert"));
                        }
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        mBuilder.setColor(Color.parseColor(colorHex));
                        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                        Notification n = mBuilder.build();
                        // Assigning replaces every flag set so far with auto-cancel, so tapping
                        // the notification dismisses it.
                        n.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(id, n);
                        notifications.add(n);
                        sb.append(currentAlertID+";");

                    }
                }
                // commit writes synchronously, so the list is stored before the method returns.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("notification_id", sb.toString());
                editor.commit();
            }

        }
    }

    /**
     * remove notification by id
     */
    public void removeNotification(int alertId) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(alertId);
        // Clears the whole local list, not only the cancelled notification.
        notifications.clear();

    }

    public void removeAllNotification(){
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Cancels every notification this app has posted, including any not created by this class.
        notificationManager.cancelAll();
    }
}
