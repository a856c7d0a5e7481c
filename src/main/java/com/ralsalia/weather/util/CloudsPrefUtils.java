/*
 * Stores and reads string flags in the private "clouds_pref" SharedPreferences file through a
 * lazily created shared instance. Its two getters read a flag as true while it is still unset or
 * equals "0".
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CloudsPrefUtils {
    private static CloudsPrefUtils cloudsPrefUtils = null;

    public static CloudsPrefUtils getInstance() {
        if (cloudsPrefUtils == null) {
            cloudsPrefUtils = new CloudsPrefUtils();
        }
        return cloudsPrefUtils;
    }

    private SharedPreferences.Editor editor;
    private static final String SP_CLOUDS_PREF = "clouds_pref";
    public static final String KEY_WEATHER_ALERT_PREF = "weather_alert_intent";
    public static final String KEY_WEATHER_POP_PREF = "weather_pop_pref";

    public void savePref(Context context, String key, String value) {
        // The editor is made from the first context ever passed in and is reused for every later
        // save.
        if (editor == null) {
            editor = context.getSharedPreferences(SP_CLOUDS_PREF,
                    Context.MODE_PRIVATE).edit();
        }
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public String getPref(Context context, String key, String dvalue) {
        SharedPreferences sp = context.getSharedPreferences(SP_CLOUDS_PREF,
                Context.MODE_PRIVATE);
        return sp.getString(key, dvalue);
    }

    public boolean getAlertPref(Context context) {
        // Returns true when the key is absent, because the default "0" is used, or when it was
        // saved as "0". Any other saved value, such as "1", gives false.
        return getPref(context, KEY_WEATHER_ALERT_PREF, "0").equals("0");
    }

    public boolean getPopPref(Context context) {
        return getPref(context, KEY_WEATHER_POP_PREF, "0").equals("0");
    }
}
