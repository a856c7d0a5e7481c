package com.net.core.unit;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the net.core network library's common parameters: who is asking, sent with every
 * request.
 */
public class HttpBaseParam {

    public static HashMap<String, String> getHttpBaseParam(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
