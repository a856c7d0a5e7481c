/*
 * Gates SDK start-up on a server check. startCheck refuses an empty key or a device flagged as
 * subject to GDPR in the default preferences, then marks the check as started. It then sends one
 * GET with the key and device fields on the load executor and, on HTTP 200, hands the key to
 * AdtAdsWorker.init. Any other response or an exception only logs "blocked". isCheckStarted
 * exposes the same flag, so callers can tell whether a check was launched.
 */
package com.norlanex.mdt.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.norlanex.mdt.sdk.executor.LoadExecutor;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;
import com.norlanex.mdt.sdk.util.IOUtil;
import com.norlanex.mdt.sdk.util.ParamsBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class CKService {
    private static final CKService instance = new CKService();
    /**
     * Wall-clock time of the last request; it is read and written only inside the executor task.
     */
    private long lastCheckTime = 0;

    /**
     * Set only after every guard passes and never cleared in this class, so once a check is
     * queued, every later startCheck call returns at once.
     */
    private AtomicBoolean checkStarted = new AtomicBoolean(false);

    private CKService() {

    }

    public static CKService getInstance() {
        return instance;
    }

    public void startCheck(final String appKey) {

        if (checkStarted.get()) {
            return;
        }

        Application application = ApplicationUtil.getApplication();

        // This return and the GDPR return below both happen before checkStarted is set. A later
        // call with a valid key or a changed consent flag can therefore still start the check.
        if (TextUtils.isEmpty(appKey)) {
            AdLogger.logError("empty appKey");
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(application);

        // With the "-1" default, a missing flag does not block; only the exact string "1" does.
        String gdprFlag = sharedPref.getString("IABConsent_SubjectToGDPR", "-1");
        if (TextUtils.equals(gdprFlag, "1")) {
            AdLogger.logError("subject to GDPR");
            return;
        }

        checkStarted.set(true);

        LoadExecutor.execute(new Runnable() {
            @Override
            @SuppressWarnings("all")
            public void run() {
                // at most one check every 30 seconds
                if (System.currentTimeMillis() - lastCheckTime < 30 * 1000) {
                    return;
                }

                // Worked example: lastCheckTime starts at 0, so the first run always passes. A run
                // 20000 ms after it returns early, while one at 30000 ms or later proceeds.
                lastCheckTime = System.currentTimeMillis();

                HttpURLConnection connection = null;
                try {
                    // The Build fields are read when the task runs, and ParamsBuilder assembles
                    // them into the query string.
                    String url = "https://sdk.mediation.example/ck?" + new ParamsBuilder().addParam("v", "1")
                            .addParam("sdkv", "5.0.1")
                            .addParam("k", appKey)
                            .addParam("make", Build.MANUFACTURER)
                            .addParam("brand", Build.BRAND)
                            .addParam("model", Build.MODEL)
                            .addParam("osv", Build.VERSION.RELEASE)
                            .addParam("device", Build.DEVICE)
                            .toQueryString();
                    URL reportUrl = new URL(url);

                    AdLogger.logDebugIfEnabled("ck url:" + reportUrl.toString());

                    connection = (HttpURLConnection) reportUrl.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(60000);
                    connection.setInstanceFollowRedirects(true);

                    connection.connect();

                    // Redirects are followed before the code is read, so the final response
                    // decides; only an exact 200 starts the SDK.
                    if (connection.getResponseCode() == 200) {
                        AdtAdsWorker.getInstance().init(appKey);
                    } else {
                        String msg = connection.getResponseCode() +" "+ connection.getResponseMessage();
                        Log.d("adt-ads", "blocked : " + msg);
                    }

                } catch (Exception e) {
                    AdLogger.logException("conf", e);
                    Log.d("adt-ads", "blocked");
                } finally {
                    if (connection != null) {
                        try {
                            // HttpURLConnection throws an IOException here when the server
                            // answered with an error status. That exception is ignored so that
                            // closeQuietly still runs.
                            connection.getInputStream().close();
                        } catch (IOException e) {}
                    }

                    IOUtil.closeQuietly(connection);
                }
            }
        });
    }

    public boolean isCheckStarted() {
        return checkStarted.get();
    }
}
