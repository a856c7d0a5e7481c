/*
 * Starts the SDK for an app key. init moves to the UI thread and stops if no WebView can be
 * created. Otherwise it stores the key in memory and in the private "core" preferences, prepares
 * file storage, loads configuration with that key, sets up the crash handler and uploads logs.
 * getAppKey checks the in-memory key first and falls back to the stored one, so a key saved on an
 * earlier launch is available before init runs again.
 */
package com.norlanex.mdt.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norlanex.mdt.sdk.ad.views.AdTWebView;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;
import com.norlanex.mdt.sdk.util.CrashHandler;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.norlanex.mdt.sdk.worker.InitWorker;

public class AdtAdsWorker {
    private static final AdtAdsWorker instance = new AdtAdsWorker();

    private String appKey;

    private AdtAdsWorker() {

    }

    public static AdtAdsWorker getInstance() {
        return instance;
    }

    /**
     * Any Throwable from the steps below is caught and logged, so a failed start never reaches the
     * caller. A failed WebView check returns before anything is saved.
     */
    public void init(final String appKey) {
        ApplicationUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AdTWebView.isWebViewAvailable()) {
                        AdLogger.logError("can't create a webView");
                        return;
                    }

                    AdtAdsWorker.this.appKey = appKey;
                    AdtAdsWorker.this.saveAppKey(appKey);
                    FileUtil.init();
                    InitWorker.loadConfig(getAppKey());

                    CrashHandler crashHandler = CrashHandler.getInstance();
                    crashHandler.init();
                    crashHandler.uploadLogs();
                } catch (Throwable e) {
                    Log.e("error", "init error", e);
                }
            }
        });
    }

    private void saveAppKey(String appKey) {
        Context context = ApplicationUtil.getApplication();

        AdLogger.logDebugIfEnabled(String.format("save appKey  : %s", appKey));

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("core", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("appKey", appKey);
            editor.apply();
        }
    }

    /**
     * When the field is empty, the stored value is read into it and kept there; with nothing
     * stored this yields "". When no Application is available, the field is returned as it is,
     * which may be null.
     */
    public String getAppKey() {
        Context context = ApplicationUtil.getApplication();
        if (TextUtils.isEmpty(appKey) && context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("core", Context.MODE_PRIVATE);
            appKey = sharedPreferences.getString("appKey", "");
        }
        return appKey;
    }
}
