/*
 * Maps a type number to a shared notification instance: 0 is resident weather, 1 is weather alert
 * and 2 is report. Any other number returns null, so callers must check before calling show().
 */
package com.ralsalia.weather.notification;

public class NotificantionFactory {
    public static INotification create(int notificationType) {
        BaseNotification notification = null;
        switch (notificationType) {
            case 0:
                notification = WeatherResidentNotification.getInstance();
                break;
            case 1:
                notification = WeatherNotification.getInstance();
                break;
            case 2:
                notification = TReportNotification.getInstance();
                break;
            default:
                break;
        }
        return notification;
    }
}
