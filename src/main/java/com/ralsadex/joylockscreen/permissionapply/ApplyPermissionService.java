/*
 * Runs one check each time it is started. If the lock screen switch is on but a permission it
 * relies on is missing, it posts a notification that opens either the guide screen or the
 * notification-listener settings when tapped. On Android O and later it first registers its
 * channel and enters the foreground with a blank notification. All work happens synchronously in
 * onStartCommand, after which the service stops itself.
 */
package com.ralsadex.joylockscreen.permissionapply;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.ralsadex.joylockscreen.GuideActivity;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.notification.LockNotificationListenerService;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;

/**
 * Started once a day: while the lock screen is on but lacks a permission it needs (showing over
 * other apps, reading notifications), posts a notification that leads to granting it.
 */
public class ApplyPermissionService extends Service {
    private static final String CHANNEL = "weather_channel_lock_permission";

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses any bind request.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so the channel and the foreground
        // notification are set up only there; the foreground ID 338 differs from the prompt's 341,
        // so ending the foreground state does not remove the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "weatherLockScreenPermission", NotificationManager.IMPORTANCE_DEFAULT));
            startForeground(338, new Notification.Builder(this, CHANNEL).build());
        }
        if (SpUtils.getJoyLockSwitch(this)) {
            Intent target = null;
            // Overlay permission is checked first, and only one missing permission is prompted per
            // start, so the listener-settings prompt waits until drawing over other apps is
            // granted.
            if (!SystemUtils.canDrawOverlays(this)) {
                target = new Intent(this, GuideActivity.class);
            } else if (!SystemUtils.isNotificationListenerEnabled(this, LockNotificationListenerService.class)) {
                target = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            if (target != null) {
                // The target is launched from a notification rather than from an activity, so it
                // asks for a new task.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
                builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                        .setContentTitle(getString(R.string.lock_permission_title))
                        .setContentText(getString(R.string.lock_permission_text))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_UPDATE_CURRENT));
                // A fixed ID means a later prompt replaces an earlier one instead of stacking, and
                // auto-cancel removes it once tapped.
                manager.notify(341, builder.build());
            }
        }
        // Stops right away; START_NOT_STICKY means a killed instance is not restarted until
        // something starts it again.
        stopSelf();
        return START_NOT_STICKY;
    }
}
