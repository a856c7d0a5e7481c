/*
 * Sends app events to the Facebook SDK as one backend behind the shared statistics interface. init
 * must run before setEnabled(true), because it stores the application context that enabling passes
 * to SDK initialization and logger creation. Until setEnabled(true) has run, the logger is null
 * and every logging method does nothing because of the enabled check. Map parameters are copied
 * into a Bundle, and each pair is also written to the info log.
 */
package com.ralsalia.spacebase.stats;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ralsalia.spacebase.utils.LogUtils;

import java.util.HashMap;

public class FacebookStatistics implements IStatistics {

    private Context appContext;

    private boolean enabled;

    AppEventsLogger logger;

    /**
     * Returns the single instance held by Holder, which the JVM creates on first access to Holder.
     */
    public static FacebookStatistics getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        static FacebookStatistics instance = new FacebookStatistics();
    }


    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public void onEvent(String event) {
        if (enabled) {
            logger.logEvent(event);
        }

    }

    @Override
    public void logEvent(String event, HashMap<String, String> params) {
        if (enabled) {
            Bundle bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
                LogUtils.logInfo("FacebookStatistics", "key = %s value = %s", key, params.get(key));
            }
            LogUtils.logInfo("FacebookStatistics", "event = %s", event);
            logger.logEvent(event, bundle);
        }
    }

    @Override
    public void logEvent(String event, Bundle bundle) {
        if (enabled) {
            logger.logEvent(event, bundle);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        FacebookSdk.setAutoInitEnabled(enabled);
        if (enabled) {
            FacebookSdk.sdkInitialize(appContext);
            FacebookSdk.setAutoLogAppEventsEnabled(enabled);
            logger = AppEventsLogger.newLogger(appContext);
        }
    }
}
