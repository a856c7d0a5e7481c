/*
 * Collects device, screen, locale, network, build and advertising identifiers into one static
 * string map that the rest of the SDK reads through getParam. The private constructor fills the
 * map once, when getInstance first creates the lazily built singleton; later calls reuse it, and
 * no method changes the map afterwards. Each private helper turns one platform reading into a
 * short string code. saveDeviceInfo writes a given string to a file in the app's files directory.
 */
package com.norlanex.mdt.sdk.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ParamsUtil {

    private static ParamsUtil instance;
    /**
     * Filled by the constructor. Keys that were never put read back as null from getParam, and so
     * does every key when no Context was available.
     */
    private static Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Maps an ABI name from the build properties to the shorter architecture name stored under
     * vm_isa; for example arm64-v8a maps to arm64, and both 32-bit ARM ABIs map to arm.
     */
    private static final Map<String, String> abiArchMap = new HashMap<>();

    static {
        abiArchMap.put("armeabi", "arm");
        abiArchMap.put("armeabi-v7a", "arm");
        abiArchMap.put("mips", "mips");
        abiArchMap.put("mips64", "mips64");
        abiArchMap.put("x86", "x86");
        abiArchMap.put("x86_64", "x86_64");
        abiArchMap.put("arm64-v8a", "arm64");
    }


    /**
     * Entries are put in a fixed order, and any exception stops the sequence, leaving the later
     * keys absent; the catch then sets fb to an empty string. A null Context skips collection
     * entirely.
     */
    private ParamsUtil() {
        try {
            Context appContext = ApplicationUtil.getContext();
            if (appContext != null) {
                Resources resources = appContext.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int screenLayout = resources.getConfiguration().screenLayout;
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

                deviceInfo.put("brand", Build.BRAND);
                deviceInfo.put("device", Build.DEVICE);
                deviceInfo.put("model", Build.MODEL);
                deviceInfo.put("product", Build.PRODUCT);
                deviceInfo.put("device_manufacturer", Build.MANUFACTURER);
                deviceInfo.put("device_type", getDeviceType(screenLayout));
                deviceInfo.put("display_width", Integer.toString(displayMetrics.widthPixels));
                deviceInfo.put("display_height", Integer.toString(displayMetrics.heightPixels));
                deviceInfo.put("screen_density", getScreenDensity(displayMetrics));
                deviceInfo.put("screen_size", getScreenSize(screenLayout));
                deviceInfo.put("sdk", Integer.toString(android.os.Build.VERSION.SDK_INT));
                deviceInfo.put("os_version", Build.VERSION.RELEASE);
                deviceInfo.put("os_build", Build.ID);
                deviceInfo.put("hardware_name", Build.DISPLAY);
                // carrier and operator are present only when the telephony service exists.
                if (telephonyManager != null) {
                    deviceInfo.put("carrier", telephonyManager.getNetworkOperatorName());
                    deviceInfo.put("operator", telephonyManager.getSimOperatorName());
                }
                deviceInfo.put("lang", Locale.getDefault().getDisplayLanguage());
                deviceInfo.put("lang_code", Locale.getDefault().getLanguage());
                deviceInfo.put("imei", "");

                // aid is always stored empty. The advertising ID, when one is returned and
                // non-empty, goes under gaid instead.
                deviceInfo.put("aid", "");
                String aid = null;
                AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                if (adInfo != null) {
                    aid = adInfo.getId();
                }
                if (!TextUtils.isEmpty(aid)) {
                    deviceInfo.put("gaid", aid);
                }

                // getSystemProperty returns null on failure, so these keys may hold null values.
                deviceInfo.put("ro.build.display.id", getSystemProperty("ro.build.display.id"));
                deviceInfo.put("os.arch", getSystemProperty("os.arch"));
                deviceInfo.put("ro.product.cpu.abi", getSystemProperty("ro.product.cpu.abi"));
                deviceInfo.put("ro.product.cpu.abi2", getSystemProperty("ro.product.cpu.abi2"));
                // This must come after the two ABI entries above, because getVmIsa reads them back
                // through getParam.
                deviceInfo.put("vm_isa", getVmIsa());
                deviceInfo.put("country_code", "");
                deviceInfo.put("package_name", getPackageName());
                deviceInfo.put("carrier_info", "");
                deviceInfo.put("sdk_version", "5.0.1");
                deviceInfo.put("ua", getUserAgent());
                deviceInfo.put("con_type", getConnectionType());
                // size holds the raw masked size constant, unlike screen_size, which getScreenSize
                // maps to 1 through 4.
                deviceInfo.put("size", String.valueOf(appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
                deviceInfo.put("xdp", String.valueOf(displayMetrics.xdpi));
                deviceInfo.put("ydp", String.valueOf(displayMetrics.ydpi));
                deviceInfo.put("d_dpi", String.valueOf(displayMetrics.densityDpi));

                // 未安装facebook时抛出异常，fb置为空
                PackageManager pm = appContext.getPackageManager();
                // getApplicationInfo throws when this package is absent, which jumps to the catch.
                // Since this step comes last, every earlier entry is already stored by then.
                pm.getApplicationInfo("com.facebook.katana", 0);
                String fb = getFacebookAttributionId(appContext.getContentResolver());
                if (!TextUtils.isEmpty(fb)) {
                    deviceInfo.put("fb", fb);
                } else {
                    deviceInfo.put("fb", "");
                }
            }
        } catch (Exception ex) {
            deviceInfo.put("fb", "");
            AdLogger.logException("first load params error: ", ex);
        }
    }

    private String getVmIsa() {
        // Looks up the primary ABI first and falls back to the secondary one; returns null when
        // neither is in abiArchMap.
        String value = abiArchMap.get(getParam("ro.product.cpu.abi"));
        if (TextUtils.isEmpty(value)) {
            return abiArchMap.get(getParam("ro.product.cpu.abi2"));
        }
        return value;
    }

    /**
     * The first call runs the full device scan in the constructor; later calls return the same
     * instance.
     */
    public static ParamsUtil getInstance() {
        if (null == instance) {
            instance = new ParamsUtil();
        }
        return instance;
    }

    private String getUserAgent() {
        String userAgentProperty;
        // WebSettings.getDefaultUserAgent needs API level 17. Before that level, or when it
        // throws, the JVM http.agent property is used.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgentProperty = WebSettings.getDefaultUserAgent(ApplicationUtil.getContext());
            } catch (Exception e) {
                userAgentProperty = System.getProperty("http.agent");
            }
        } else {
            userAgentProperty = System.getProperty("http.agent");
        }

        StringBuilder userAgent = new StringBuilder();
        int len = userAgentProperty.length();
        for (int i = 0; i < len; i++) {
            char c = userAgentProperty.charAt(i);
            if (((c > 31) && (c < 127))) {
                userAgent.append(c);
            } else {
                userAgent.append(String.format("\\u%04x", (int) c));
            }
        }

        return userAgent.toString();
    }

    /**
     * Returns "2" for Wi-Fi and "6" for mobile data. It returns "0" when there is no Context, no
     * active network, or any other network type.
     */
    private static String getConnectionType() {
        String displayType = "0";

        Context appContext = ApplicationUtil.getContext();
        if (appContext == null) {
            return displayType;
        }

        ConnectivityManager conMgr = null;
        NetworkInfo netInfo = null;

        if (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
            conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                netInfo = conMgr.getActiveNetworkInfo();
            }
        }

        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // wifi
                displayType = "2";
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // mobile
                displayType = "6";
            }
        }

        return displayType;
    }

    public String getParam(String key) {
        return deviceInfo.get(key);
    }

    // 缓存设备信息
    public void saveDeviceInfo(String deviceContent) {
        Context appContext = ApplicationUtil.getContext();
        if (null != appContext) {
            File deviceInfo = new File(appContext.getFilesDir(), "deviceInfo");
            byte[] dataByte = deviceContent.getBytes(Constants.CHARSET);
            IOUtil.writeBytes(dataByte, deviceInfo);
        }
    }

    private String getPackageName() {
        String packageName = "";
        Context appContext = ApplicationUtil.getContext();
        if (null != appContext) {
            packageName = appContext.getPackageName();
        }
        return packageName;
    }

    /**
     * Returns "1" for large and extra-large screens and "0" for small, normal or undefined sizes.
     */
    private String getDeviceType(int screenLayout) {
        int screenLayoutSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "0";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "1";
            default:
                return "0";
        }
    }

    /**
     * With the platform constants 120, 160 and 240, the cut-offs are 140 and 200 dpi. Below 140
     * gives "0", above 200 gives "2", and anything between, or an unset density of 0, gives "1";
     * for example 480 dpi gives "2".
     */
    private String getScreenDensity(DisplayMetrics displayMetrics) {
        int densityDpi = displayMetrics.densityDpi;

        if (densityDpi == 0) {
            return "1";
        } else if (densityDpi < (DisplayMetrics.DENSITY_DEFAULT + DisplayMetrics.DENSITY_LOW) / 2) {
            return "0";
        } else if (densityDpi > (DisplayMetrics.DENSITY_DEFAULT + DisplayMetrics.DENSITY_HIGH) / 2) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Maps the masked screen size to "1" for small through "4" for extra large, and "0" for
     * undefined.
     */
    private String getScreenSize(int screenLayout) {
        int screenLayoutSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "1";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "2";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "3";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "4";
            default:
                return "0";
        }
    }

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String propName) {
        String line = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getMethod("get", new Class<?>[]{String.class});
            line = (String) method.invoke(null, new Object[]{propName});
        } catch (Exception e) {
            AdLogger.logException("getSystemProperty error", e);
        }
        return line;
    }

    /**
     * Queries the attribution content provider for its aid column and returns the first row's
     * value. A null cursor, an empty result or a read error yields null. The cursor is closed on
     * every path that reaches the try block.
     */
    private static String getFacebookAttributionId(ContentResolver contentResolver) {
        String attributionId = null;

        String[] projection = {"aid"};
        String ATTRIBUTION_ID_COLUMN_NAME = "aid";
        String ATTRIBUTION_ID_CONTENT_URI = "content://com.facebook.katana.provider.AttributionIdProvider";
        Uri ATTRIBUTION_ID_CONTENT = Uri.parse(ATTRIBUTION_ID_CONTENT_URI);

        Cursor c = contentResolver.query(ATTRIBUTION_ID_CONTENT, projection, null,
                null, null);

        if (c == null) {
            return attributionId;
        }

        try {
            if (!c.moveToFirst()) {
                return attributionId;
            }
            attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
        } catch (Exception e) {
            AdLogger.logException("getAttributionId error", e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    AdLogger.logException("cursor close error", e);
                }
            }
        }
        return attributionId;
    }
}
