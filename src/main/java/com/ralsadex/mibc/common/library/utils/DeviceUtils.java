package com.ralsadex.mibc.common.library.utils;

import android.content.Context;
import android.os.Build;

/**
 * Hardware ids the app may still read; "" for those it may not.
 */
public class DeviceUtils {

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        return Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
    }

    /**
     * Apps can no longer read the hardware address, so there is none to send.
     */
    public static String getMacAddress(Context context) {
        return "";
    }
}
