/*
 * Caches remote configuration values in shared preferences and refreshes them over HTTP at most
 * once per 24 hours. getConfig returns the cached value right away and may start a background
 * refresh, so a newer value is seen only by a later call. The running flag lets only one refresh
 * thread start at a time. The request is a form-encoded POST of the requested keys, device model,
 * SIM country and package name, plus a signature from SignUtils. The parsed key/value pairs are
 * filtered to the requested keys before they are saved.
 */
package com.calsario.sdk.service;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calsario.sdk.StatisticsSdk;
import com.calsario.sdk.tools.LogUtils;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.SystemAttrTool;
import com.ralsalia.cloudconfig.config.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器的配置
 */

public class CloudService {


    /**
     * One key/value pair parsed from the "configuration" array of the response.
     */
    public static class Entry {
        String key;
        String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private static Thread thread;
    public static AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Only these keys are requested, and only these are saved from the response.
     */
    private static final ArrayList<String> configKeys = new ArrayList<String>() {{

        add("statistics_upload_size_threshold");

    }};


    /**
     * The value is read before the refresh starts, so this call never sees the fetched result.
     */
    public static String getConfig(final Context context, final String key, String defaultValue) {
        String value = SPUtils.getString(context, key, defaultValue);
        refreshConfig(context, configKeys);
        return value;
    }


    private static void refreshConfig(final Context context, final List<String> keys) {

        long lastRequestServerAdConfigTime = SPUtils.getLong(context, "KEY_STATISTICS_LAST_GET_ADCONFIG_TIME", 0L);
        long requestServerAdConfigDeltaTime = System.currentTimeMillis() - lastRequestServerAdConfigTime;
        // With no stored time the default is 0, the difference far exceeds 86400000 ms (one day),
        // and a fetch is attempted.
        if (requestServerAdConfigDeltaTime <= 24 * 3600 * 1000) {//距离上次请求时间还不到1天
            return;
        }

        // compareAndSet lets only one caller start a thread while a fetch is in flight.
        if (isNetworkAvailable(context) &&
                CloudService.running.compareAndSet(false, true)) {

            // The timestamp is written before the fetch, so the next attempt waits a day whether
            // or not this one succeeds.
            SPUtils.putLong(context, "KEY_STATISTICS_LAST_GET_ADCONFIG_TIME", System.currentTimeMillis());

            CloudService.thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Entry> entries = fetchConfig(context, keys);
                    saveEntries(context, entries);
                    CloudService.running.set(false);
                }
            });
            CloudService.thread.start();

        }
    }

    private static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((connectivityManager != null) &&
                (connectivityManager.getActiveNetworkInfo() != null));
    }

    private static void saveEntries(final Context context, List<Entry> entries) {
        for (Entry entry : entries) {
            SPUtils.putString(context, entry.key, entry.value);
        }

    }


    /**
     * Returns null when keys is null or empty. Otherwise it returns only entries whose key is
     * non-null and was requested.
     */
    public static ArrayList<Entry> fetchConfig(final Context context, final List<String> keys) {
        ArrayList<Entry> entries = null;
        String joinedKeys = joinKeys(keys);
        if (joinedKeys != null) {
            HashMap<String, String> paramsParams = new HashMap<>();
            fillRequestParams(context, joinedKeys, paramsParams);
            ArrayList<Entry> fetched = requestConfig(paramsParams);
            entries = new ArrayList<>();
            for (Entry entry : fetched) {
                if (entry.key != null && keys.contains(entry.key)) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    private static ArrayList<Entry> requestConfig(HashMap<String, String> paramsParams) {


        ArrayList<Entry> list = new ArrayList<>();


        HttpURLConnection urlConnection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            String path = System.getProperty("stats.config.host", "http://platform.statistics.example") + "/api/v1/config/keys";
            String testPath = "http://platform-test.statistics.example/api/v1/config/keys";
            // When StatisticsSdk.debuggable is true, the test URL is used. Otherwise the host
            // comes from the stats.config.host system property, or its default.
            String urlPath = StatisticsSdk.debuggable ? testPath : path;
            URL urlPathString = new URL(urlPath);
            urlConnection = (HttpURLConnection) urlPathString.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Cache-Control", "no-cache");
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnection.setRequestMethod("POST");
            OutputStream out1 = urlConnection.getOutputStream(); //获得输出流
            String param = buildQueryString(paramsParams);//对参数进行封装
            out1.write(param.getBytes());//将参数输出到服务器。

            int responseCode = urlConnection.getResponseCode();
            // Any status outside 2xx returns an empty list; for example, 404 gives 4.
            int resultNum = responseCode / 100;
            if (resultNum != 2) {
                return list;
            }

            in = urlConnection.getInputStream();
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The body is decoded as UTF-8 and read as
            // {"code":"0","data":{"configuration":[{"key":...,"value":...}]}}. Any other code
            // gives an empty list.
            JSONObject jsonObject = new JSONObject(out.toString("UTF-8"));
            LogUtils.log(jsonObject != null ? jsonObject.toString() : "");
            out.close();
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("configuration");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String key = object.getString("key");
                    String value = object.getString("value");
                    list.add(new Entry(key, value));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return list;
    }


    /**
     * Joins the keys with "|": ["a","b"] gives "a|b", and a single key is returned alone. A null
     * or empty list gives null.
     */
    private static String joinKeys(final List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int n = 0; n < keys.size() - 1; n++) {
            builder.append(keys.get(n));
            builder.append("|");
        }
        builder.append(keys.get(keys.size() - 1));
        return builder.toString();
    }
    /**
     * 将参数拼接为 key=value&key=value 形式
     */
    public static String buildQueryString(HashMap<String, String> params) {
        String string = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            string += "&" + encodeParam(entry.getKey()) + "=" + encodeParam(entry.getValue());
        }
        LogUtils.log(string.substring(1));
        return string.substring(1);
    }

    /**
     * A null value becomes the text "null" through String.valueOf. If UTF-8 encoding is
     * unavailable, the unencoded text is used.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }



    /**
     * 设置请求的参数
     */
    public static void fillRequestParams(Context context, String key, HashMap<String, String> paramsParams) {

        String model = SystemAttrTool.getModel();
        String country = SystemAttrTool.getSimCountry(context);
        String pkg = context.getPackageName();
        List<String> list = new ArrayList<>();
        list.add(key);
        list.add(country);
        list.add(model);
        list.add(pkg);
        // The signature is derived from keys, country, model and package in this list order, so
        // reordering the list changes the result.
        String sign = SignUtils.getMd5Result(list);

        paramsParams.put("keys", key);
        paramsParams.put("model", model);
        paramsParams.put("country", country);
        paramsParams.put("pkg", pkg);
        paramsParams.put("sign", sign);

    }

}
