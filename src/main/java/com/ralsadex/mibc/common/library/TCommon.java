package com.ralsadex.mibc.common.library;

import android.content.Context;

import com.ralsadex.mibc.common.library.ei.EIAccountManager;
import com.ralsadex.mibc.common.library.utils.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Front of the device id module: the install's uuid, the EI account id and encoded device ids.
 * init gives it the context; statisticsListener, when set, receives the module's events.
 */
public class TCommon {

    public interface StatisticsListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    public static volatile StatisticsListener statisticsListener;

    public static void init(Context context) {
        EIAccountManager.getInstance().setContext(context.getApplicationContext());
    }

    /**
     * The install's uuid, or null before init.
     */
    public static String getClientId() {
        return EIAccountManager.getInstance().getUuid();
    }

    public static String convertAndroidId(String androidId) {
        return EncodeUtils.encodeId(androidId);
    }

    /**
     * The uuid and EI as JSON; the EI is "" until it has been fetched.
     */
    public static String getCommonInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("uuid", getClientId());
        info.put("ei", EIAccountManager.getInstance().getEi());
        return info.toString();
    }

    public static void requestEiAccount(EIAccountManager.EiListener listener) {
        EIAccountManager.getInstance().requestEi(listener);
    }
}
