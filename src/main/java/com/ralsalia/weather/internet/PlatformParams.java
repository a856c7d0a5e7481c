package com.ralsalia.weather.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.VersionUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static holder for device and app values that are shared by every request. Fields keep their
 * initial values until init runs.
 */
public class PlatformParams {

    /**
     * Log output tag
     */
    private static final String TAG = "Headers";


    //========================================================
    private static String MAC = "";                // MAC address of the device
    private static String IMEI = "";               // IMEI of the device
    public static String IMSI = "";               // IMSI number of the device
    private static String CHANNEL = "";            // Distribution channel
    private static int VERSION_CODE = 0;         // Version Code
    private static String VERSION_NAME = "";       // Version Name
    private static String ANDROIDID = "";            // Android ID
    private static String SERIAL = "";               // Device serial
    private static String UID = "";                //UID

    public static String COUNTRY = "";
    public static String PKG = "";

    //CU
    public static String CU = "";

    /**
     * Preference key for the cached device MAC address
     */
    private static final String PREF_DEVICE_MAC = "DEVICE_MAC_CACHE";

    /**
     * Initializes the common values
     */
    public static void init(Context context) {
        // The version fields are read before the null check, so they are set even when context is
        // null.
        VERSION_CODE = VersionUtils.getVersionCode(context);
        VERSION_NAME = VersionUtils.getVersionNumber(context);

        if (context != null) {
            MAC = getDeviceMac(context);
            PKG = context.getPackageName();
            // CU comes from a system property through getProp. It is "" if the reflective lookup
            // fails.
            CU = getProp("ro.tct.curef");
            if (CHANNEL == null) {
                CHANNEL = "";
            }
            // IMSI is public and starts as "". getImsi runs only when something has set IMSI to
            // null.
            if (IMSI == null) {
                IMSI = CommonUtils.getImsi(context);
            }
            LogUtils.e("advanced", "imsi %s", IMSI);
            if (IMEI == null) {
                IMEI = "";
            }
            if (MAC == null) {
                MAC = "";
            }

            // Country code
            COUNTRY = com.ralsalia.spacebase.utils.CommonUtils.getCountryCode(context);
            try {
                ANDROIDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                COUNTRY = "";
                e.printStackTrace();
            }
            try {
                SERIAL = "";
            } catch (Exception e) {

            }
        }
    }

    /**
     * MAC address of the device
     *
     * @return always an empty string
     */
    private static String getDeviceMac(Context context) {
        String mac = "";
        return mac;
    }

    /**
     * Reads a system property, returning null if access is denied
     *
     * @param key systemProperty key
     * @return the value of the key systemProperty
     */
    private static String getSystemProperty(String key) {
        String value;
        try {
            // This reads JVM properties through System.getProperty, not
            // android.os.SystemProperties. getProp reads those.
            value = System.getProperty(key);
        } catch (SecurityException ex) {
            // Fall back to null instead of failing and write a warning
            System.err.println("Caught a SecurityException reading the system property '" //
                    + key
                    + "'; the SystemUtils property value will default to null.");
            value = null;
        }
        return value;
    }

    /**
     * Get the general request parameters
     *
     * @return the parameters shared by all network requests
     */
    public static Map<String, String> createCommonParams(Context context) {

        final long time = System.currentTimeMillis();

        // Get Version Information
        final int versionCode = VERSION_CODE;
        final String versionName = VERSION_NAME;
        final String mac = MAC;

        // A null context gives "" for "project" and "pkg" and an empty "network". PKG is not used,
        // so these work before init.
        String pkg = (context == null) ? "" : context.getPackageName();

        // Packing necessary parameters
        final Map<String, String> header = new HashMap<>();


        // "project" and "pkg" both carry the same package name.
        header.put("project", pkg);

        //put model
        header.put("model", valueEncoded(Build.MODEL));
        // The SDK level is sent as a decimal string, for example "33".
        header.put("osVC", Build.VERSION.SDK_INT + "");

        header.put("channel", CHANNEL);

        // network
        header.put("network", getNetworkType(context));
        header.put("pkg", pkg);

        // Note the version code
        header.put("device", "");
        header.put("apkVC", versionCode + "");
        header.put("apkVN", versionName);
        header.put("uid", UID);
        header.put("mcc", com.ralsalia.spacebase.utils.CommonUtils.getMccPrefix(context));

        // "cu" is left out only when CU is null. A failed getProp leaves "", and the key is still
        // sent.
        if (CU != null) {
            header.put("cu", CU);
        }
        return header;
    }

    /**
     * URL encoding method
     */
    public static String valueEncoded(String input) {
        // Null or empty input gives "". Newlines are removed before checking.
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            String output = input.replace("\n", "");
            // Strings made only of printable ASCII are returned unchanged, including spaces and
            // '&'. Otherwise the whole string is URL-encoded. For example, "Pixel 7" stays as is,
            // and "Café" becomes "Caf%C3%A9". A tab or carriage return also triggers encoding.
            if (!isASCII(output)) {
                try {
                    output = URLEncoder.encode(output, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // This exception should never occur.
                    output = "";
                }
            }
            return output;
        }
    }

    /**
     * True only if every char is in 32..126. An empty string returns true.
     */
    private static boolean isASCII(String value) {
        int size = value.length();
        for (int i = 0; i < size; i++) {
            char c = value.charAt(i);
            if (c < 32 || c >= 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return network type (WIFI, 2G, 3G, 4G), the mobile subtype name, or an empty string
     */
    public static String getNetworkType(Context context) {

        String netType = "";

        // A null context, no active network, or a network that is not connected gives "".
        // Connected types other than Wi-Fi and mobile also give "".
        if (context == null)
            return netType;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // The subtype name is the fallback for any mobile subtype not listed below.
                netType = info.getSubtypeName();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA (includes both 1xRTT and EVDO)
                    case TelephonyManager.NETWORK_TYPE_1xRTT:// 1xRTT (2G)
                    case TelephonyManager.NETWORK_TYPE_EDGE:// EDGE (2.75G | 3G name)
                    case TelephonyManager.NETWORK_TYPE_GPRS:// GPRS (2.5G)
                    case TelephonyManager.NETWORK_TYPE_IDEN:// IDEN (2G)
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:// EVDO Rev. 0 (3G)
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:// EVDO Rev. A (3G)
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:// EVDO Rev. B (3G)
                    case TelephonyManager.NETWORK_TYPE_HSDPA:// HSDPA (3G)
                    case TelephonyManager.NETWORK_TYPE_HSPA:// HSPA (3G)
                    case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA (3G)
                    case TelephonyManager.NETWORK_TYPE_UMTS:// UMTS (3G)
                    case TelephonyManager.NETWORK_TYPE_EHRPD:// EHRPD (3G)
                    case TelephonyManager.NETWORK_TYPE_HSPAP:// HSPA+ (3G)
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:// LTE (4G)
                        netType = "4G";
                        break;
                    default:
                        // These names are matched case-insensitively and reported as "3G".
                        if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA") || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * @return Time Zone String
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // This is the short standard-time name, even while daylight time is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * android.os.SystemProperties is not public API, so it is reached by reflection. Any
     * reflection failure returns "".
     */
    public static String getProp(String key) {
        String value = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            value = (String) m.invoke(c, key);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return value;
    }
}
