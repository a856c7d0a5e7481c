/*
 * Keeps the lock screen tied to the screen state for as long as it runs. onCreate stores the
 * context, goes foreground on Android O and later, and registers the screen and time receivers. It
 * then starts the pictorial SDK, its default pictures, the shelf sync and ScheduleService. Each
 * screen-off shows the lock through LockManager, and every screen change is also posted on the
 * event bus. onStartCommand checks the stored service switch on every start, and onDestroy undoes
 * what onCreate set up.
 */
package com.ralsadex.joylockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.notification.eventbusinfo.ScreenChangeInfo;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.wallpaper.LoadDefaultPictorial;
import com.ralsadex.joylockscreen.wallpaper.sdk.PictorialSdkClient;
import com.ralsadex.joylockscreen.wallpaper.sdk.PictorialShelfControl;

/**
 * Runs while the lock screen is switched on. On screen-off it shows the lock window; it also
 * keeps the minute tick, the pictorial SDK and the keep-alive job running.
 */
public class LockService extends Service {
    /**
     * Kept in fields so onDestroy can unregister the same receiver objects.
     */
    private BroadcastReceiver screenReceiver;
    private TimeChangeBroadcastReceiver timeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that everything below that reads LockApplication.getContext gets this
        // service's application context.
        LockApplication.init(this);
        startForegroundIfNeeded();

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                LogUtils.d("LockService", "screen on: " + screenOn);
                // showLock comes first because notifyScreenOff only reaches the view while it is
                // showing, so both do nothing when the overlay permission is missing.
                if (!screenOn) {
                    LockManager.getInstance().showLock(context);
                    LockManager.getInstance().notifyScreenOff();
                } else {
                    LockManager.getInstance().notifyScreenOn();
                }
                // Posted for both screen-on and screen-off, after LockManager has handled the
                // change.
                EventbusCenter.getInstance().post(new ScreenChangeInfo(screenOn));
            }
        };
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenReceiver, screenFilter);

        // TIME_TICK reaches only receivers registered at runtime.
        timeReceiver = new TimeChangeBroadcastReceiver();
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        timeFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(timeReceiver, timeFilter);

        PictorialSdkClient.getInstance().getPictorialSdk().initSdk(this);
        LoadDefaultPictorial.initDefault(this);
        PictorialShelfControl.getInstance().startSync();
        startService(new Intent(this, ScheduleService.class));
    }

    private void startForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_channel_lock_service", "weatherLockScreen", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            // The notification has only its channel; startForeground needs a non-zero id.
            startForeground(339, new Notification.Builder(this, "weather_channel_lock_service").build());
        }
    }

    /**
     * A start after the lock was switched off (for example by the keep-alive job) ends the
     * service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated here because on Android O and later every startForegroundService call must be
        // followed by startForeground, not only the one that created the service.
        startForegroundIfNeeded();
        if (!SpUtils.isLockServiceEnabled(this)) {
            stopSelf();
            // Not sticky, so the system does not recreate the stopped service; while switched on,
            // START_STICKY asks for a restart after it is killed.
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        unregisterReceiver(timeReceiver);
        PictorialShelfControl.getInstance().stopSync();
        // Hides the window and drops the view, so the next onCreate inflates a new LockView.
        LockManager.getInstance().destroy();
    }
}
