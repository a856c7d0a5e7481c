package com.ralsalia.weather.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.config.SettingConfig;

public class WeatherNotificationManager {

    private static final WeatherNotificationManager instance = new WeatherNotificationManager();

    public static WeatherNotificationManager getInstance() {
        return instance;
    }

    /**
     * Posts the resident notification, which is type 0 in the factory.
     */
    public static void showWeatherNotification() {
        INotification notification = NotificantionFactory.create(0);
        notification.show();
    }

    /**
     * Posts the resident notification of the first city under its id 1011, replacing the shown
     * one, while the master switch is on (the default). Without a stored weather nothing is
     * posted.
     */
    public void updateNotification(Context context) {
        if (!SettingConfig.getInstance().getBooleanConfig(context, "key_settings_resident_notification_master", true)) {
            return;
        }
        WeatherSet weatherSet = new WeatherSet();
        if (!weatherSet.restoreCity(context) || weatherSet.isEmpty()
                || !weatherSet.restoreWeather(context, 0) || weatherSet.getWeather(0) == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        WeatherResidentNotificationV3 notification = WeatherResidentNotificationV3.create(weatherSet.getWeather(0));
        manager.notify(notification.getNotificationId(), notification.build2(manager));
    }

    /**
     * Redraws the resident notification after a setting it shows has changed.
     */
    public void refreshNotification(Context context) {
        updateNotification(context);
    }

    public void cancelNotification() {
        WeatherResidentNotification.getInstance().cancel();
    }
}
