package com.ralsadex.settings.toastcompat;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtil {

    /**
     * False when the user blocked this app's notifications, which also hides system toasts.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
