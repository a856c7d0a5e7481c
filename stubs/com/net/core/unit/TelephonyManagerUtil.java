package com.net.core.unit;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the net.core network library's telephony helper.
 */
public class TelephonyManagerUtil {

    private final TelephonyManager telephonyManager;

    private TelephonyManagerUtil(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyManagerUtil getInstance(Context context) {
        return new TelephonyManagerUtil(context.getApplicationContext());
    }

    /**
     * ISO country code of the current network, "" when there is none.
     */
    public String getNetworkCountryIso() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
    }
}
