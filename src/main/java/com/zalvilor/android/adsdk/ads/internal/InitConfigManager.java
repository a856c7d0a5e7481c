package com.zalvilor.android.adsdk.ads.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;
import com.zalvilor.android.adsdk.ads.util.Tools;
import com.zalvilor.android.adsdk.ads.util.Utils;

import java.util.Map;

import org.json.JSONArray;

/**
 * Initialises the SDK: fetches the init config from the config server and keeps its "space"
 * part (ad position id to platform list) that the ad loaders read.
 */
public class InitConfigManager {
    /**
     * The current space config as JSON, "" until one has been stored.
     */
    public static String space = "";
    private static InitConfigManager sInstance;
    private final Context mContext;

    private InitConfigManager(Context context) {
        mContext = context.getApplicationContext();
        space = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");
    }

    /**
     * The manager of this application; a new application (as under tests) gets its own.
     */
    public static synchronized InitConfigManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new InitConfigManager(context);
        }
        return sInstance;
    }

    /**
     * Fetches the config in the background unless the stored one is younger than
     * "configFreqTime". onReady then runs on the UI thread if a space config is available; a
     * stored one stays in use when the fetch fails.
     */
    public void init(final Runnable onReady) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long age = System.currentTimeMillis() - SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "configSuccessTime", 0L);
                int freq = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "configFreqTime", 0);
                if (TextUtils.isEmpty(space) || age >= freq) {
                    fetchConfig();
                }
                if (!TextUtils.isEmpty(space) && onReady != null) {
                    ThreadHelper.runOnUiThread(onReady);
                }
            }
        }, "hawk-init").start();
    }

    private void fetchConfig() {
        Uri.Builder url = Uri.parse(getConfigUrl()).buildUpon();
        for (Map.Entry<String, String> param : Tools.getDefaultParams(mContext).entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        try {
            String response = Utils.request(url.build().toString(), null);
            String newSpace = JSONParser.getInstance().parserInitConfigData(null, response, mContext);
            if (!TextUtils.isEmpty(newSpace)) {
                space = newSpace;
            }
        } catch (Exception e) {
            L.e_r(e, "init config request failed: %1$s", url);
        }
    }

    /**
     * The system property, else the first url the last config gave, else the built-in one.
     */
    private String getConfigUrl() {
        String url = System.getProperty(Constants.CONFIG_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            JSONArray urls = JsonPraseUtil.praseJsonStr2Array(
                    SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "getconfUrls", ""));
            url = urls != null && urls.length() > 0 ? urls.optString(0) : null;
        }
        return TextUtils.isEmpty(url) ? Constants.CONFIG_URL : url;
    }
}
