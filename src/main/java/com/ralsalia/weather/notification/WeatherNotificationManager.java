package com.ralsalia.weather.notification;

public class WeatherNotificationManager {
    /**
     * Posts the resident notification, which is type 0 in the factory.
     */
    public static void showWeatherNotification() {
        INotification notification = NotificantionFactory.create(0);
        notification.show();
    }
}
