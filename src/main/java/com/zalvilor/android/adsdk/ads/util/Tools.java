/*
 * Collects device, app, locale and network attributes as strings and assembles them into a cached
 * request-parameter map and a cached JSON base. It also probes for root, checks permissions and
 * launches store or browser links. Most getters turn an empty or failed value into "NIL". getUid
 * stores a composite identifier in shared preferences, and a background thread rewrites it once
 * the advertising id arrives. getDefaultParams and getRepoBaseJson each keep their first built
 * result in a static field, and the JSON path refreshes a few changeable fields under a lock on
 * every call.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.mediation.AdvertisingIdHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    /**
     * Shared cache filled by the first getDefaultParams call that yields a non-empty map. Later
     * calls return this same instance, so any caller that mutates the map changes it for everyone.
     */
    private static Map<String, String> finalDefaultParams;
    /**
     * Generated once per process, so the stored uid keeps whichever random part was current when
     * saveUid last ran.
     */
    private static String uuid = UUID.randomUUID().toString();
    /**
     * Starts empty and is filled by the background thread in getAdvertisingID. The first saveUid
     * call therefore writes an empty last segment.
     */
    private static String advertisingId = "";
    /**
     * Built once by initBaseJson. getRepoBaseJson then rewrites some of its keys in place on every
     * call.
     */
    private static JSONObject baseJson;
    /**
     * Monitor that guards both the build and the per-call updates of baseJson.
     */
    private static final String lock = "lock";

    public static String getPhoneUA() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(Build.MODEL)) {
            builder.append("NIL");
        } else {
            builder.append(Build.MODEL);
        }
        return builder.toString();
    }

    public static String getBrand() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(Build.BRAND)) {
            builder.append("NIL");
        } else {
            builder.append(Build.BRAND);
        }
        return builder.toString();
    }

    public static String getProduct() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            builder.append("NIL");
        } else {
            builder.append(Build.MANUFACTURER);
        }
        return builder.toString();
    }

    public static String getCountryID() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountryName() {
        return Locale.getDefault().getDisplayCountry();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            builder.append("NIL");
        } else {
            builder.append(Build.VERSION.RELEASE);
        }
        return builder.toString();
    }

    /**
     * Returns the active network's extra info as is, without an empty check. "NIL" is returned
     * only when there is no available active network or a SecurityException is caught.
     */
    public static String getAccessInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if ((activeNetInfo != null) && activeNetInfo.isAvailable()) {
                return activeNetInfo.getExtraInfo();
            }
        } catch (SecurityException e) {
            L.e(e, "get accessinfo error");
        }
        return "NIL";
    }

    /**
     * The first call with nothing stored builds and stores "uuid,androidId,serial," with an empty
     * advertising segment, returns it, and starts the advertising-id fetch. When that fetch
     * succeeds it stores the string again with the id appended, so later calls read the fuller
     * value. The id is not refreshed once anything is stored.
     */
    public static String getUid(Context context){
        String istoredUnuiqueId = SharedPreferenceUtils.getValueOfSharedPreferences(context, "unique_id", "");
        if(istoredUnuiqueId == null ||"".equals(istoredUnuiqueId)){
            istoredUnuiqueId = saveUid(context);
            getAdvertisingID(context);
        }
        if (TextUtils.isEmpty(istoredUnuiqueId)) {
            istoredUnuiqueId = "NIL";
        }
        return istoredUnuiqueId;
    }
    /**
     * Segments are joined with commas and no escaping. For example, uuid "u1", android id "a9",
     * serial "NIL" and an empty advertising id give "u1,a9,NIL,".
     */
    private static String saveUid(Context context){
        StringBuilder builderId = new StringBuilder();
        builderId.append(uuid);
        builderId.append(",");
        builderId.append(getAndroidID(context));
        builderId.append(",");
        builderId.append(getSerialNum());
        builderId.append(",");
        builderId.append(advertisingId);
        SharedPreferenceUtils.addToSharedPreferences(context, "unique_id", builderId.toString());
        return builderId.toString();
    }
    /**
     * AdvertisingIdClient blocks, so it runs on a new thread. On success the uid is saved again
     * with the id. On failure the helper is asked to fetch the id asynchronously and its current
     * value is copied, but the uid is not re-saved. The returned value is whatever advertisingId
     * held when this method returned, which is normally the value from before the thread finished.
     */
    private static String getAdvertisingID(final Context context){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        saveUid(context);
                    } catch (Exception e) {
                        AdvertisingIdHelper.getInstance(context).asyncGetGAId();
                        advertisingId = AdvertisingIdHelper.getInstance(context).getGAId();
                        L.e(e, "can not find ad advertisingId");
                    }
                }
            }).start();
        }catch (Exception e){
            AdvertisingIdHelper.getInstance(context).asyncGetGAId();
            advertisingId = AdvertisingIdHelper.getInstance(context).getGAId();
            L.e(e, "can not find ad advertisingId");
        }
        return advertisingId;
    }
    /**
     * Both branches append the same literal, so this always returns "NIL" and never reads the
     * context.
     */
    public static String getDeviceId(Context context) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty("NIL")) {
            builder.append("NIL");
        } else {
            builder.append("NIL");
        }
        return builder.toString();
    }

    /**
     * Returns "" rather than "NIL" when the platform gives no id. initBaseJson maps that case to
     * "0".
     */
    public static String getAndroidID(Context context) {
        StringBuilder builder = new StringBuilder();
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            builder.append("");
        } else if (TextUtils.isEmpty(androidId)) {
            builder.append("NIL");
        } else {
            builder.append(androidId);
        }
        return builder.toString();
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) through reflection. A missing property
     * yields "unknown", and any reflective failure or empty result yields "NIL".
     */
    public static String getSerialNum() {
        String serialNo;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialNo = (String) get.invoke(c, "ro.serialno", "unknown");
        } catch (Exception e) {
            L.e(e, "get serialno error");
            serialNo = "";
        }
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = "NIL";
        }
        return serialNo;
    }

    // 获取版本号（内部识别号）
    public static String getVersionName(Context context) {
        // Joins versionName and versionCode with a dot, so name "2.1" with code 7 gives "2.1.7".
        // If package lookup throws, the result is "0".
        StringBuilder version = new StringBuilder();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version.append(packInfo.versionName);
            version.append(".");
            version.append(packInfo.versionCode);
        } catch (Exception e) {
            version.append("0");
            L.e(e, "get versionName error");
        }
        if (TextUtils.isEmpty(version.toString())) {
            version.append("NIL");
        }
        return version.toString();
    }

    public static String getAppName(Context context) {
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (Exception e) {
            L.e(e, "get appName error");
        }
        if (TextUtils.isEmpty(version)) {
            version = "NIL";
        }
        return version;
    }

    /**
     * Walks every interface and address and keeps overwriting the result, so the last non-loopback
     * address seen wins. That address may be IPv6.
     */
    public static String getLocalIpAddress() {
        String ipaddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipaddress = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            L.e(ex, "get local IP address error");
        }
        if (TextUtils.isEmpty(ipaddress)) {
            ipaddress = "NIL";
        }
        return ipaddress;
    }

    /**
     * Reports root only when an su binary exists at one of the two fixed paths and its listing
     * shows the owner execute bit.
     */
    public static boolean isRoot() {
        if ((new File("/system/bin/su")).exists() && isExecutable("/system/bin/su")
                || (new File("/system/xbin/su")).exists() && isExecutable("/system/xbin/su")) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isExecutable(final String filePath) {
        Process p = null;
        try {
            // The first line of "ls -l" output starts with the type and permission characters. For
            // "-rwsr-xr-x", index 3 is the owner execute slot: 's' means setuid plus execute, and
            // 'x' means execute only.
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // check the owner's execute bit in the "ls -l" output
            String str = (new BufferedReader(new InputStreamReader(p
                    .getInputStream()))).readLine();
            if (str != null && str.length() >= 4) {
                char c = str.charAt(3);
                if (c == 's' || c == 'x')
                    return true;
            }
        } catch (IOException e) {
            // fail to start the selfcheck process or reading output failed
            L.e(e, "get root info error");
            return false;
        }
        finally {
            if (p != null) {
                // Destroying the process in finally runs on every exit path, including the early
                // true return.
                p.destroy();
            }
        }

        return false;
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the raw offset, so daylight saving time is ignored.
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    private static String createGmtOffsetString(boolean includeGmt,
                                                boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division truncates, and the sign is split off before hours and minutes are
        // formatted. For example, -18000000 ms gives -300 minutes, then "-", 5 and 0, so
        // "GMT-05:00". Likewise 19800000 ms gives "GMT+05:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits but never truncates, so 5 becomes "05" and 123 stays
     * "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> pairs = null;
        final long t = System.currentTimeMillis();
        // Only a non-empty cached map is reused. If the first put throws, an empty map is cached
        // and the next call rebuilds it.
        if (finalDefaultParams != null && finalDefaultParams.size() > 0) {
            pairs = finalDefaultParams;
        } else {
            pairs = new HashMap<String, String>();
            try {
                pairs.put("uid", getUid(context));
                pairs.put("brand", getBrand());
                pairs.put("model", String.format("%s_%s", getProduct(),
                        getPhoneUA()));
                pairs.put("osVer", getSystemVersion());
                pairs.put("dev", BuildConfig.DEBUG ? "1" : "0");
                pairs.put("sdkType", "1");
                pairs.put("sdkVer", "1.2.6");
                pairs.put("netOper", NetWorkUtil.getNetExtraInfo(context));
                pairs.put("accPoint", String.valueOf(NetWorkUtil.getNetworkClass(context)));
                pairs.put("scrnW", String.valueOf(DensityUtil.getScreenWidthInPixels(context)));
                pairs.put("scrnH", String.valueOf(DensityUtil.getScreenHeightInPixels(context)));
                pairs.put("density", String.valueOf(DensityUtil.getScreenDensity(context)));
                pairs.put("landscape", String.valueOf(context.getResources().getConfiguration().orientation));
                pairs.put("crack", "0");
                pairs.put("bundleId", TextUtils.isEmpty(context.getPackageName()) ? "NIL" : context.getPackageName());
                pairs.put("appName", getAppName(context));
                pairs.put("timezone", getCurrentTimeZone());
                pairs.put("language", context.getResources().getConfiguration().locale.getLanguage());
                pairs.put("fuseAppVer", getVersionName(context));
                L.d("addDefaultParams spend time : " + (System.currentTimeMillis() - t));
            } catch (Throwable e) {
                L.e(e);
            }
            finalDefaultParams = pairs;
        }
        return pairs;
    }

    public static String getDeviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("主板： " + Build.BOARD);
        sb.append("\n系统启动程序版本号： " + Build.BOOTLOADER);
        sb.append("\n系统定制商： " + Build.BRAND);
        sb.append("\n设置参数： " + Build.DEVICE);
        sb.append("\n显示屏参数：" + Build.DISPLAY);
        sb.append("\n硬件识别码： " + Build.FINGERPRINT);
        sb.append("\n硬件名称： " + Build.HARDWARE);
        sb.append("\nHOST: " + Build.HOST);
        sb.append("\nBuild.ID);" + Build.ID);
        sb.append("\n硬件制造商： " + Build.MANUFACTURER);
        sb.append("\n版本： " + Build.MODEL);
        sb.append("\n硬件序列号： " + Build.SERIAL);
        sb.append("\n手机制造商： " + Build.PRODUCT);
        sb.append("\n描述Build的标签： " + Build.TAGS);
        sb.append("\nTIME: " + Build.TIME);
        sb.append("\nbuilder类型" + Build.TYPE);
        sb.append("\nUSER: " + Build.USER);
        sb.append("\nANDROID VERSION : " + Build.VERSION.RELEASE);
        sb.append("\n网络类型 : " + NetWorkUtil.getNetworkClass(context));
        sb.append("\n国家ID : " + getCountryID());
        sb.append("\n国家名称 : " + getCountryName());
        sb.append("\nIP : " + getLocalIpAddress());
        sb.append("\nscreenWidth : " + DensityUtil.getScreenWidthInPixels(context));
        sb.append("\nscreenHeight : " + DensityUtil.getScreenHeightInPixels(context));
        return sb.toString();
    }

    /**
     * Does nothing when scheme is empty, because scheme is used as the store package id in the
     * market URI.
     */
    public static void openStore(Context context, String uri, String scheme, String sourcePackage) {
        try {
            if (!TextUtils.isEmpty(scheme)) {
                String url = "market://details?id=" + scheme;
                Uri storeUri = Uri.parse(url);
                Intent storeIntent = new Intent("android.intent.action.VIEW", storeUri);
                // Restricts resolution to the given store app. If that app cannot handle the
                // intent, the empty query result sends the user to the browser instead.
                if (!TextUtils.isEmpty(sourcePackage)) {
                    storeIntent.setPackage(sourcePackage);
                }
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PackageManager packManager = context.getPackageManager();
                // Checking for a resolving activity first avoids the exception startActivity
                // throws when nothing matches.
                List<ResolveInfo> resolveInfo = packManager.queryIntentActivities(storeIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null && resolveInfo.size() > 0) {
                    context.startActivity(storeIntent);
                    L.d("ResolveInfo list size is %1$d", resolveInfo.size());
                } else {
                    openBrowser(context, uri);
                    L.d("storeOpenUrl  list size is null");
                }

            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * A null uri does nothing. NEW_TASK is needed because the context may not be an Activity.
     */
    public static void openBrowser(Context context, String uri) {
        if (null != uri) {
            try {
                Intent intetn = new Intent(
                        "android.intent.action.VIEW");
                intetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intetn.setData(Uri.parse(uri));
                context.startActivity(intetn);
            } catch (Exception e) {
                L.e_r(e, "open broswer error: %1$s", uri);
            }
        }
    }

    public static JSONObject getRepoBaseJson(Context context){
        // The fields that never change are built once under the lock. The fields below are
        // rewritten under the lock on every call, and a copy of the shared object is returned.
        if(baseJson == null || baseJson.length() <= 0){
            synchronized (lock){
                if (baseJson == null || baseJson.length() <= 0) {
                    initBaseJson(context);
                }
            }
        }
        synchronized (lock) {
            try {
                // appId, dev, network and locale fields can change between calls, so they are
                // written into the shared object each time instead of being set in initBaseJson.
                String e = SharedPreferenceUtils.getValueOfSharedPreferences(context, "app_id", "NIL");
                baseJson.put("appId", e == null?"NIL":e);
                baseJson.put("dev", BuildConfig.DEBUG?"1":"0");
                baseJson.put("netOper", NetWorkUtil.getNetExtraInfo(context));
                baseJson.put("accPoint", String.valueOf(NetWorkUtil.getNetworkClass(context)));
                // 1 in portrait orientation, 0 otherwise
                baseJson.put("landscape", context.getResources().getConfiguration().orientation != 1 ? 0 : 1);
                baseJson.put("language", context.getResources().getConfiguration().locale.getLanguage());
                // Serializing and reparsing gives the caller a separate object, so later in-place
                // updates do not show through. If that throws, the shared object itself is
                // returned.
                return new JSONObject(baseJson.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
            return baseJson;
        }
    }
    /**
     * Fills a local object and assigns baseJson only after every put succeeds, so a failure leaves
     * baseJson unchanged and the next call tries again.
     */
    private static void initBaseJson(Context context){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid(context));
            String androidid = getAndroidID(context);
            jsonObject.put("androidid", TextUtils.isEmpty(androidid)?"0":androidid);
            jsonObject.put("appkey", "YOUR_APP_KEY");
            jsonObject.put("brand", getBrand());
            jsonObject.put("model", String.format("%s_%s", getProduct(),getPhoneUA()));
            jsonObject.put("osVer", getSystemVersion());
            jsonObject.put("sdkType", "1");
            jsonObject.put("sdkVer", "1.2.6");
            jsonObject.put("adW", String.valueOf(0));
            jsonObject.put("adH", String.valueOf(0));
            jsonObject.put("scrnW", String.valueOf(DensityUtil.getScreenWidthInPixels(context)));
            jsonObject.put("scrnH", String.valueOf(DensityUtil.getScreenHeightInPixels(context)));
            jsonObject.put("density", String.valueOf(DensityUtil.getScreenDensity(context)));
            jsonObject.put("crack", 0);
            jsonObject.put("bundleId", context.getPackageName());
            jsonObject.put("appName", getAppName(context));
            jsonObject.put("timezone", getCurrentTimeZone());
            jsonObject.put("fuseAppVer", getVersionName(context));
            baseJson = jsonObject;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // Returns null when the context is null or READ_PHONE_STATE is not held. "phone" is the
        // telephony service name.
        return context != null && isHavePermission(context, "android.permission.READ_PHONE_STATE")?(TelephonyManager)context.getSystemService("phone"):null;
    }

    public static boolean isHavePermission(Context context, String permission) {
        // Below API 23 the runtime check is skipped. Otherwise checkSelfPermission must return 0
        // (granted), and the calling-or-self check below must also pass.
        if (context != null && ( Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == 0 )) {
            return hanPermission(context, permission);
        }
        return false;
    }

    public static boolean hanPermission(Context context, String permission) {
        int access = context.checkCallingOrSelfPermission(permission);

        // -1 is PackageManager.PERMISSION_DENIED, so any other result counts as held.
        return access != -1;
    }
}
