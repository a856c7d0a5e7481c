package com.ralsalia.weather.notification;

/**
 * Use example
 *      INotification notification = NotificantionFactory.create(0);
 *      notification.show();
 *
 */
public interface INotification {
    /**
     * Posts the notification, or returns without posting when a precondition fails.
     */
    void show();
}
