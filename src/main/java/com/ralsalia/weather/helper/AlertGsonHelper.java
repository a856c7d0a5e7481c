/*
 * Serializes alerts to JSON with Gson and stores the string in shared preferences under the
 * alert's own location key. A null alerts object instead stores an empty string under the
 * locationKey argument.
 */
package com.ralsalia.weather.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;
import com.ralsalia.weather.bean.Alerts;

public class AlertGsonHelper {
    public static void saveAlerts(Context context, Alerts alerts, String locationKey) {
        Gson gson = new Gson();
        if (alerts != null) {
            String gsonStr = gson.toJson(alerts);
            if (!TextUtils.isEmpty(gsonStr)) {
                // The key comes from alerts.getLocationKey(), so the locationKey argument is used
                // only in the null branch.
                SharePreferenceUtils.getInstance().putString(context, alerts.getLocationKey(), gsonStr);
            }
        } else {
            SharePreferenceUtils.getInstance().putString(context, locationKey, "");
        }
    }
}
