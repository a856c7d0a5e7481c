/*
 * Reports the lock screen switch as enabled; isEnabled returns true on every SDK level.
 */
package com.ralsalia.weather.helper;

import android.os.Build;

public class LockScreenSwitch {

    public static boolean isEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        }
        return true;
    }
}
