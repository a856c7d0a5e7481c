/*
 * Resolves two device identifiers that apps share through content providers at each package's
 * ".EIProvider/account3" path. One is a uuid, which is generated locally when no provider has one;
 * the other is an ei, which is fetched over HTTP when no provider has one. resolveValue checks the
 * launcher package first, then other apps that handle Action1, then the app's own provider, and
 * copies any outside value that differs into the own provider. requestEi and getEi fall back to
 * startFetch, which admits one FetchTask at a time through the shared fetching flag and a
 * single-thread executor. Failures are counted in preferences, and six failures within 24 hours
 * block further fetches.
 */
package com.ralsadex.mibc.common.library.ei;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralsadex.mibc.common.library.TCommon;
import com.ralsadex.mibc.common.library.utils.DeviceUtils;
import com.ralsadex.mibc.common.library.utils.EILog;
import com.ralsadex.mibc.common.library.utils.EncodeUtils;
import com.ralsadex.mibc.common.library.utils.PrefsUtils;
import com.ralsadex.mibc.common.library.utils.SignUtils;
import com.ralsadex.mibc.common.library.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class EIAccountManager {
    // EI 服务地址; the system property "stats.host" points it at another server (e.g. on this machine)
    private static final String baseUrl = System.getProperty("stats.host", "https://equipment.example");

    /**
     * One worker and a SynchronousQueue mean a task is accepted only while the worker is idle, so
     * a submission made while it is busy goes straight to the rejection handler.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // On rejection the flag is cleared and the FetchTask's listener is answered
                    // with null, so the caller still gets a result.
                    fetching = false;
                    if (r != null && r instanceof FetchTask) {
                        FetchTask task = (FetchTask) r;
                        if (task != null && task.listener != null) {
                            task.listener.onResult(null);
                        }
                    }
                }
            });

    // 核心线程空闲超时后也会被回收
    static {
        // Lets the single worker thread exit after 30 idle seconds instead of staying alive for
        // the life of the process.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Built once from baseUrl when the class loads, so changing stats.host afterwards has no
     * effect.
     */
    private static final String deviceIdUrl = baseUrl + "/api/v1/deviceId/get";

    /**
     * 是否正在拉取 EI
     */
    private static volatile boolean fetching = false;

    /**
     * Null until setContext is called; until then fetches answer null at once, and lookups fail
     * inside their catch blocks and yield null.
     */
    private Context context;

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to InstanceHolder, and class
     * initialization makes that thread-safe.
     */
    public static EIAccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取对应 key 的值
     *
     * 1. 先查询 Launcher 的 DB 中是否有
     *
     * 2. 若 Launcher 没有，则查询其它实现了对应的 Action 的应用
     *
     * 3. 若找到且与自身 DB 中的不同，则存入自身 DB
     *
     * 4. 若其它应用里面也没有，则使用自身 DB 中的值
     *
     * 5. 若自身 DB 也没有且 key 为 uuid，则生成一个新的，放到自身 DB 中
     */
    private String resolveValue(String key) {
        // Example for key "ei": the launcher has none, an Action1 app returns "abc" and the own
        // provider holds "xyz", so "abc" is stored locally and returned. Any exception anywhere in
        // the chain makes the result null.
        String value = null;
        try {
            // 先看在 Launcher 的 DB 中是否有
            value = queryValue("com.ralsalia.launcher", key);
            // 如果没有，则查询其它实现了对应 Action 的应用中是否存在
            if (TextUtils.isEmpty(value)) {
                Intent intent = new Intent("com.ralsadex.mibc.common.library.Action1");
                PackageManager pm = context.getPackageManager();
                // Packages are tried in the order the query returns them. The launcher and this
                // app are skipped because they are queried separately.
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo info : infos) {
                    String pkg = info.activityInfo.packageName;
                    if (pkg.equals("com.ralsalia.launcher") || pkg.equals(context.getPackageName())) {
                        continue;
                    }

                    value = queryValue(pkg, key);
                    if (!TextUtils.isEmpty(value)) {
                        break;
                    }
                }
            }

            // The own value is read even when an outside value was found, so that the store below
            // runs only when the two differ.
            String localValue = queryValue(context.getPackageName(), key);
            if (TextUtils.isEmpty(value)) {
                // 其它包都没有， 先查看自身的 DB 中是否存在
                if (!TextUtils.isEmpty(localValue)) {
                    value = localValue;
                } else {
                    // 最后，若其它包都没有，则本地生成一个新的
                    if (key.equals("uuid")) {
                        value = UUID.randomUUID().toString();

                        try {
                            storeValue(key, value);
                        } catch (Exception e) {
                            // do nothing
                        }
                    } else {
                        value = null;
                    }
                }
            } else {
                // 存入自身包对应的 account
                if (!value.equals(localValue)) {
                    storeValue(key, value);
                }
            }
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Passes key as the only selection argument, with a null selection, and returns the _value
     * column of the first row. A missing provider, an empty cursor, a missing column or any
     * exception gives null, and the cursor is closed on every path.
     */
    private String queryValue(String authoryPre, String key) {
        String value = null;
        Cursor cursor = null;
        try {
            String authory = "content://" + authoryPre + ".EIProvider/account3";
            Uri uri = Uri.parse(authory);

            cursor = context.getContentResolver().query(uri, null, null, new String[]{key}, null);
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("_value"));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * 拉取 EI
     *
     * @param listener 结果回调，可为 null
     */
    private void startFetch(EiListener listener) {
        // 判断 Context 是否设置
        // 判断拉取的授权逻辑
        if (context == null || !canFetch()) {
            // When there is no context, or when recent failures block fetching, the listener gets
            // null synchronously on the caller's thread.
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }

        // 如果正在拉取，就不再重复拉取
        boolean busy;
        // The check and the set happen under the class lock, so only one caller turns fetching on;
        // concurrent callers see busy and are answered with null.
        synchronized (EIAccountManager.class) {
            busy = fetching;
            if (!busy) {
                fetching = true;
            }
        }
        if (busy) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }

        // 交给线程池执行拉取任务
        executor.execute(new FetchTask(listener));
    }

    /**
     * 存储键值到自身的 Provider 中
     *
     * @param key 键
     * @param ei  值
     */
    private void storeValue(String key, String ei) {
        // Inserts a _key/_value row into this app's own provider. Exceptions are printed and
        // swallowed, so callers cannot tell whether the write failed.
        try {
            String authory = "content://" + context.getPackageName() + ".EIProvider/account3";

            Uri uri = Uri.parse(authory);

            ContentValues cv = new ContentValues();
            cv.put("_key", key);
            cv.put("_value", ei);

            context.getContentResolver().insert(uri, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录请求失败的次数
     */
    private void recordFailure() {
        // Keeps a 24-hour window that starts at the first failure: a failure outside the window
        // restarts it with a count of 1, and a failure inside it increments the count. Example:
        // failures at 0h, 3h and 5h give a count of 3; a failure at 25h resets the count to 1.
        long firstFailTime = PrefsUtils.getLong(context, "GET_EI_FAIL_FIRST_TIME", -1L);
        // 如果是 -1 说明是第一次失败
        if (firstFailTime < 0 || System.currentTimeMillis() - firstFailTime > 24 * 3600 * 1000) {
            // 重置数据
            PrefsUtils.putLong(context, "GET_EI_FAIL_FIRST_TIME", System.currentTimeMillis());
            PrefsUtils.putInt(context, "GET_EI_FAIL_COUNT_IN_24_HOURS", 1);
        } else {
            // 自增
            int result = PrefsUtils.getInt(context, "GET_EI_FAIL_COUNT_IN_24_HOURS", 0);
            PrefsUtils.putInt(context, "GET_EI_FAIL_COUNT_IN_24_HOURS", ++result);
            EILog.v("TCommon", "24 小时内拉取失败次数：" + result);
        }
    }

    /**
     * 是否可以拉取 EI
     *
     * @return true 表示允许拉取
     */
    private boolean canFetch() {
        // 如果 24 小时内失败达到 6 次，就不拉取
        long firstFailTime = PrefsUtils.getLong(context, "GET_EI_FAIL_FIRST_TIME", -1L);

        // 如果是 -1 说明是第一次失败
        if (firstFailTime >= 0 && System.currentTimeMillis() - firstFailTime <= 24 * 3600 * 1000) {
            // 读取失败次数
            int result = PrefsUtils.getInt(context, "GET_EI_FAIL_COUNT_IN_24_HOURS", 0);

            // Example: a sixth failure 2 hours into the window makes the count 6, which blocks
            // fetching until 24 hours after the first failure. With no failure recorded (-1),
            // fetching is allowed.
            if (result >= 6) {
                EILog.v("TCommon", "24 小时拉取失败次数超过 6 次，不允许拉取");
                return false;
            }
        }
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 请求 EI
     */
    public void requestEi(EiListener listener) {
        // 如果本地有，之间返回
        String ei = resolveValue("ei");
        // A known ei is delivered synchronously. Otherwise the listener is called later from the
        // worker thread, or at once with null if the fetch is refused.
        if (!TextUtils.isEmpty(ei)) {
            if (listener != null) {
                listener.onResult(ei);
            }
            return;
        }
        // 如果本地没有，就开始拉取
        startFetch(listener);
    }

    /**
     * 获取 EI，如果为空，启动拉取流程并返回空字符串
     *
     * @return EI，未获取到时为空字符串
     */
    public String getEi() {
        String ei = resolveValue("ei");

        // Starts a fetch with no listener. A successful fetch stores the ei in the own provider,
        // so a later call can find it there.
        if (TextUtils.isEmpty(ei)) {
            startFetch(null);
            return "";
        }
        return ei;
    }

    /**
     * 获取 UUID
     *
     * @return UUID
     */
    public synchronized String getUuid() {
        // 依次从 Launcher、其它应用和自身的 DB 中获取
        return resolveValue("uuid");
    }

    private static class InstanceHolder {
        private static final EIAccountManager INSTANCE = new EIAccountManager();
    }

    /**
     * A null or empty value marks failure; both can arrive, null from a refused fetch and an empty
     * string from failed requests.
     */
    public interface EiListener {
        /**
         * EI 的处理结果，null 或空字符串表示失败
         *
         * @param ei 拉取到的 EI
         */
        void onResult(String ei);
    }

    /**
     * Runs on the executor thread: it builds the URL, requests it with up to two attempts, stores
     * a non-empty result as ei and reports the result to its listener.
     */
    private class FetchTask implements Runnable {
        private EiListener listener;

        public FetchTask(EiListener listener) {
            this.listener = listener;
        }

        /**
         * 使用 UUID（必传） + Android ID、Serial、Mac、Build Model、包名（可选）来构建请求地址
         *
         * @return 请求地址
         */
        private String buildRequestUrl() {
            // Each identifier that is present is appended as a query parameter, added to signList
            // in the same order it appears in the URL, and recorded in statisticsParams; an absent
            // identifier is left out of all three. Only the mac and model values pass through
            // UrlUtils.encode; the others are appended unchanged.
            HashMap<String, String> statisticsParams = new HashMap<>();
            StringBuilder sb = new StringBuilder();

            // 使用 List 来接受，用于后面计算签名
            List<String> signList = new ArrayList<>();

            sb.append(deviceIdUrl);
            // getUuid is synchronized on the manager and can generate and store a new uuid. The
            // uuid is always the first signed value.
            String uuid = getUuid();   // UUID
            sb.append("?si=").append(uuid);
            signList.add(uuid);
            statisticsParams.put("uuid", uuid);

            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID); // Android ID
            if (!TextUtils.isEmpty(android_id)) {
                String owner_ei = EncodeUtils.encodeId(android_id);
                signList.add(owner_ei);
                sb.append("&ad=").append(owner_ei);
                statisticsParams.put("ad", owner_ei);
            }

            String serial = DeviceUtils.getSerial(context); // Serial
            if (!TextUtils.isEmpty(serial)) {
                String owner_ei = EncodeUtils.encodeId(serial);
                signList.add(owner_ei);
                sb.append("&se=").append(owner_ei);
                statisticsParams.put("se", owner_ei);
            }

            String mac = DeviceUtils.getMacAddress(context); // Mac
            if (!TextUtils.isEmpty(mac)) {
                String owner_ei = EncodeUtils.encodeId(mac);
                signList.add(owner_ei);
                sb.append("&mc=").append(UrlUtils.encode(owner_ei));
                statisticsParams.put("mc", owner_ei);
            }

            // 设备型号
            String modelName = android.os.Build.MODEL;
            if (!TextUtils.isEmpty(modelName)) {
                signList.add(modelName);
                sb.append("&dto=").append(UrlUtils.encode(android.os.Build.MODEL));
                statisticsParams.put("md", modelName);
            }

            // 包名
            String pkg = context.getPackageName();
            if (!TextUtils.isEmpty(pkg)) {
                signList.add(pkg);
                sb.append("&pkg=").append(pkg);
                statisticsParams.put("pkg", pkg);
            }

            // 获取签名
            String sign = SignUtils.sign(signList.toArray(new String[]{}));
            if (!TextUtils.isEmpty(sign)) {
                sb.append("&sign=").append(sign);
            }

            // vn is appended after sign and is not in signList, so it is not among the signed
            // values.
            sb.append("&vn=").append("1.0.8.08");
            statisticsParams.put("vn", "1.0.8.08");

            // 统计请求参数
            TCommon.StatisticsListener statisticsListener = TCommon.statisticsListener;
            // The static listener is read once into a local variable, so a concurrent change
            // cannot null it between the check and the call.
            if (statisticsListener != null) {
                statisticsListener.onEvent("tcommon_request_ei_params", statisticsParams);
            }

            return sb.toString();
        }

        /**
         * Returns data.ei from a 2xx JSON reply. Any other status, a reply without "data" or "ei",
         * or an exception records a failure and returns an empty string.
         */
        private String requestUrl(String url) {
            InputStream is = null;
            HttpURLConnection conn = null;
            String ei = null;
            try {
                URL reqUrl = new URL(url);
                conn = (HttpURLConnection) reqUrl.openConnection();
                conn.setRequestProperty("Cache-Control", "no-cache");// 禁止缓冲
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                int responseCode = conn.getResponseCode();
                // Integer division groups status codes by class, so every code from 200 to 299
                // reaches case 2.
                switch (responseCode / 100) {
                    case 2:
                        is = conn.getInputStream();
                        JSONObject jsonBG = readJson(is);

                        JSONObject data = jsonBG.getJSONObject("data");
                        if (data != null && data.has("ei")) {
                            ei = data.getString("ei");
                            return ei;
                        }
                        break;
                    default:
                }

                // 未获取到 EI，记录为拉取失败
                recordFailure();
            } catch (Exception e) {
                EILog.printStackTrace(e);

                // 抛出异常，也相当于拉取失败
                recordFailure();
            } finally {
                // Runs on every path, including the early return. Because the flag is cleared
                // before run's retry, a startFetch call made during the one-second sleep is
                // submitted and then rejected, since the worker is still busy.
                fetching = false;
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        /**
         * read json
         *
         * @param is 输入流
         * @throws java.io.IOException
         * @throws org.json.JSONException
         */
        private JSONObject readJson(InputStream is) throws IOException, JSONException {
            // Reads the whole stream into memory in 1024-byte chunks and decodes it with the
            // platform default charset before parsing.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }

            String json = baos.toString();
            baos.close();

            return new JSONObject(json);
        }

        /**
         * 关闭流
         *
         * @param closeables 需要关闭的流，可包含 null
         */
        private void closeQuietly(Closeable... closeables) {
            // Null entries are skipped; an IOException ends the loop silently.
            try {
                for (Closeable stream : closeables) {
                    if (stream != null) {
                        stream.close();
                    }
                }
            } catch (IOException e) {
            }
        }

        @Override
        public void run() {
            String result = null;
            boolean needRetry = true;
            int count = 0;
            // Example: the first attempt returns "", count becomes 1, needRetry stays true, and
            // the task sleeps one second and tries again. If the second attempt also fails, count
            // becomes 2 and the loop ends with "". A success, or canFetch turning false, ends the
            // loop at once.
            while (needRetry) {
                result = requestUrl(buildRequestUrl());
                if (TextUtils.isEmpty(result) && canFetch()) {
                    needRetry = ++count < 2;
                    if (!needRetry) {
                        continue;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else {
                    needRetry = false;
                }
            }

            // Only a non-empty ei is stored; on failure the listener still receives the empty
            // string, which it reads as failure.
            if (!TextUtils.isEmpty(result)) {
                if (EIAccountManager.this.context != null) {
                    storeValue("ei", result);
                }
            }
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }
}
