/*
 * Loads an ad after the network comes up, but only when the cloud config value
 * weather_public_trigger5 equals 1. NetworkReceiver starts it and copies the broadcast's extras
 * into the intent. On O and later it first makes itself a foreground service. onHandleIntent runs
 * on the IntentService worker thread. It gets the network state, stops if there is none or it is
 * not connected, and otherwise checks the config value before calling AdLoader.
 */
package com.ralsalia.weather.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.config.CloudsConfigManager;

public class NetWorkChangeAdLoadService extends IntentService {

    public NetWorkChangeAdLoadService() {
        // IntentService uses this name for its worker thread.
        super("NetWorkChangeAdLoadService");
    }

    public NetWorkChangeAdLoadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later, a service begun with startForegroundService must call startForeground
        // soon, or the system reports an error. The channel must exist before a notification can
        // use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_channel_NetWorkChangeAdLoadService", "NetWorkChangeAdLoadService",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "weather_channel_NetWorkChangeAdLoadService")
                    .build();
            // startForeground rejects an id of 0, so a fixed nonzero id is used.
            startForeground(330, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NetworkInfo info;
        // From O on, the live active network comes first and the broadcast extra is only a
        // fallback. Before O, only the extra is read, so a start without it ends at the null check
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    LogUtils.logInfo("ADTest", " intent.getParcelableExtra == null");
                } else {
                    LogUtils.logInfo("ADTest", " info.getParcelableExtra() =  " + info.getState());
                }
            }
        } else {
            info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        }
        // Nothing is loaded when no network info is found, or when the network is not connected.
        if (info == null) {
            LogUtils.logInfo("ADTest", "info == null");
            return;
        }
        if (info.isConnected()) {
            // Wi-Fi, mobile and every other type run the same config check and the same load call.
            // The type only changes the text of the debug log line.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    LogUtils.logDebug("CloudNum", "WEATHER_PUBLIC_TRIGGER5-wifi:" + CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger5"));
                    if (CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger5") == 1) {
                        AdLoader.getInstance().loadAdInfo(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false, 5);
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                default:
                    LogUtils.logDebug("CloudNum", "WEATHER_PUBLIC_TRIGGER5-mobile:" + CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger5"));
                    if (CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger5") == 1) {
                        AdLoader.getInstance().loadAdInfo(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false, 5);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
