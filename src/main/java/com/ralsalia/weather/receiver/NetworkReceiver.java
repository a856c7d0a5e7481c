/*
 * Forwards Wi-Fi network state changes to NetWorkChangeAdLoadService, copying the broadcast's
 * extras so the service can read the network info.
 */
package com.ralsalia.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ralsalia.weather.util.LogUtils;

public class NetworkReceiver extends BroadcastReceiver {
    boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action is logged and dropped.
        if (intent == null || intent.getAction() == null) {
            LogUtils.e("ADTest", "AutoLocateBroadCastReceiver onReceive error.action is null.");
            return;
        }

        String action = intent.getAction();
        Intent intent1 = new Intent(context, NetWorkChangeAdLoadService.class);
        intent1.putExtras(intent);

        if (action != null && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            LogUtils.e("NetworkReceiver", "NetworkReceiver NETWORK_STATE_CHANGED_ACTION");
            // From O on, startService from the background can be refused, so
            // startForegroundService is used. The service answers by calling startForeground in
            // its onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }
        }
    }
}
