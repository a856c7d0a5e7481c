/*
 * Returns the SIM's country code from TelephonyManager, or null when READ_PHONE_STATE is not
 * granted.
 */
package com.ralsalia.weather.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class TelephonyManagerUtil {

    @Nullable
    public static String getSimCountryIso(Context context) {
        // This stays 0 when aboveApiLevel(23) is false, and 0 equals PERMISSION_GRANTED, so older
        // devices skip the runtime check.
        int checkResult = 0;
        String result = null;
        if (SystemUtils.aboveApiLevel(23)) {
            // 是否有 READ_PHONE_STATE 权限
            checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        }
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        }
        return result;
    }
}
