package com.ralsadex.joylockscreen.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;

/**
 * Gives the lock screen the posted notifications once the user allowed notification access.
 * Every change posts this service on the event bus.
 */
public class LockNotificationListenerService extends NotificationListenerService {
    private static LockNotificationListenerService connected;

    /**
     * The connected service, or null while access is not granted or not bound.
     */
    static LockNotificationListenerService getConnected() {
        return connected;
    }

    @Override
    public void onListenerConnected() {
        connected = this;
        EventbusCenter.getInstance().post(this);
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        EventbusCenter.getInstance().post(this);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        EventbusCenter.getInstance().post(this);
    }
}
