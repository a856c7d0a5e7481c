package com.ralsadex.joylockscreen.ads;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.config.ServerConfigManager;

/**
 * Decides from the SIM's country whether the "sensitive_region_*" ad switches apply.
 */
public class AdsSwitchPolicy {
    private static final AdsSwitchPolicy instance = new AdsSwitchPolicy();
    private boolean sensitiveRegion;

    public static AdsSwitchPolicy getInstance() {
        return instance;
    }

    /**
     * Called when the SIM becomes ready; the SIM country is then known.
     */
    public void onSimReady() {
        TelephonyManager tm = (TelephonyManager) LockApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        sensitiveRegion = country != null && ServerConfigManager.getInstance().getNotificationList(4).contains(country.toUpperCase());
    }

}
