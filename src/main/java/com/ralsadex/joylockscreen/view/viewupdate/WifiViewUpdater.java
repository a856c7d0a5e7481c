/*
 * Gives its view the Wi-Fi signal level, recomputed at start and on each signal strength, network
 * state or Wi-Fi state broadcast.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi signal level 0 to 4 while connected to Wi-Fi, -1 otherwise.
 */
public class WifiViewUpdater extends ReceiverUpdater {

    public WifiViewUpdater(IViewUpdate<Integer> view) {
        super(view, WifiManager.RSSI_CHANGED_ACTION, WifiManager.NETWORK_STATE_CHANGED_ACTION,
                WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    Object getData() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            // Returns -1 when there is no active network, when it is not connected, or when it is
            // not Wi-Fi; WifiView hides itself on any negative value.
            return -1;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Maps the current connection RSSI to one of 5 levels, 0 to 4, using the platform's own
        // calculation.
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
    }
}
