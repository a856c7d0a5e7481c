package com.ralsalia.weather.data;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connectivity as last read: any network, Wi-Fi and mobile data. The static flags
 * are refreshed by getConnectedStatus and getConnectedStatusFromIntent.
 */
public class NetworkStatus {
    public static boolean connected = false;
    public static boolean wifiConnected = false;
    public static boolean mobileConnected = false;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Reads the active network into the flags and returns whether one is connected.
     */
    public static synchronized boolean getConnectedStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        connected = info != null && info.isConnected();
        wifiConnected = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        mobileConnected = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        return connected;
    }

    /**
     * Same as getConnectedStatus for a connectivity change broadcast; the intent's "no
     * connectivity" extra clears every flag.
     */
    public static synchronized boolean getConnectedStatusFromIntent(Context context, Intent intent) {
        if (intent != null && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
            wifiConnected = false;
            mobileConnected = false;
            return false;
        }
        return getConnectedStatus(context);
    }

    /**
     * True when a network is available, even if it is still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
