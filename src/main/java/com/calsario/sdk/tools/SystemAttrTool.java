/*
 * Gathers device, app, network and locale attributes as strings through static helpers that read
 * Android system services, build constants, package metadata and hidden system properties. Most
 * helpers catch failures and fall back to "" or a default, though getVersionName, getScreenSize
 * and getBluetoothName can return null. getCountry2 chains through getCountryByMcc and
 * getSimOperator to MccTable, and getChannel and getAppKey both go through readMetaData.
 * getEiAccountId blocks its caller until TCommon's listener delivers an account id. No state is
 * kept between calls.
 */
package com.calsario.sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralsadex.mibc.common.library.TCommon;
import com.ralsadex.mibc.common.library.ei.EIAccountManager;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemAttrTool {

  /**
   * 获取版本code
   */
  public static String getVersionCode(Context context) {
    // Stays 0 when the package lookup throws, so a failure reports "0" rather than null.
    int result = 0;
    try {
      result = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return String.valueOf(result);
  }

  /**
   * 获取包名
   */
  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  public static String getLanguage2() {
    return Locale.getDefault().getLanguage();
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * 应用版本名称
   */
  public static String getVersionName(Context context) {
    // Unlike getVersionCode, a failed lookup here returns null.
    String result = null;
    try {
      result = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  /**
   * 获取分辨率
   */
  public static String getScreenResolution() {
    // System resources need no Context; the numbers follow the current orientation, e.g.
    // "1080*2340" in portrait.
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    int widthPixels = dm.widthPixels;
    int heightPixels = dm.heightPixels;
    return widthPixels + "*" + heightPixels;
  }

  public static String getAndroidId(Context context) {
    // Any Throwable, including one from the TCommon conversion, leaves this empty string as the
    // result.
    String resp = "";
    try {
      String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      String newAndroidId = TCommon.convertAndroidId(androidId);
      resp = newAndroidId;
    } catch (Throwable t) {
    }
    return resp;
  }

  /**
   * 阻塞等待回调返回账号id
   */
  public static String getEiAccountId() {
    // The callback fills this builder; a null id is appended as the text "null".
    final StringBuilder aid = new StringBuilder();
    final Object lock = new Object();
    final AtomicBoolean done = new AtomicBoolean(false);
    // The lock is held before the request is made, so a callback on another thread cannot notify
    // until this thread is waiting, because wait releases the lock. A callback run on this same
    // thread re-enters the monitor, sets done, and the wait is skipped.
    synchronized (lock) {
      try {
        TCommon.requestEiAccount(new EIAccountManager.EiListener() {
          @Override
          public void onResult(String s) {
            synchronized (lock) {
              aid.append(s);
              lock.notify();
              done.set(true);
            }
          }
        });
      } catch (Exception e) {
        // A failed request skips the wait and the method returns "".
        done.set(true);
      }

      if (!done.get()) {
        try {
          // There is no timeout: the caller blocks until the callback fires, and an interrupt
          // returns whatever the builder holds, usually "".
          lock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    return aid.toString();
  }

  public static String getCommonInfo() {
    String info = "";
    try {
      // Any Throwable from TCommon yields "".
      info = TCommon.getCommonInfo();
    } catch (Throwable t) {
    }
    return info;
  }

  /**
   * sdk版本
   */
  public static String getSdkVersion() {
    // Fixed version string of this SDK, not of the host app.
    return "2.1.9";
  }

  /**
   * 取配置在app里面的metadata
   *
   * @return key所对应的值, 如果没有，返回null
   */
  private static String readMetaData(Context context, String key) {
    // Gives "" for a null context or any failure, such as an app without metadata; a key absent
    // from existing metadata gives null from Bundle.getString.
    String value = "";
    if (context == null) {
      return value;
    }
    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(info.packageName,
          PackageManager.GET_META_DATA);
      // The second lookup is needed because GET_META_DATA is what fills metaData.
      value = applicationInfo.metaData.getString(key);
    } catch (Exception e) {

    }
    return value;
  }

  /**
   * 取出在配置文件中配置的渠道号 CHANNEL，没有时取 CHANNELKEY
   */
  public static String getChannel(Context context) {
    String channel = readMetaData(context, "CHANNEL");
    // Only an absent CHANNEL (null) falls back to CHANNELKEY; a "" from a failed read is returned
    // unchanged.
    if (channel == null) {
      channel = readMetaData(context, "CHANNELKEY");
    }
    return channel;
  }

  /**
   * 根据telephony或者locale返回当前国家
   *
   * @param context
   * @return 当前国家
   */
  public static String getCountry2(Context context) {
    String simCountry = getCountryByMcc(context);
    String country;
    // The MCC-based country wins; null or "" falls back to the locale's country code such as "US".
    if (!TextUtils.isEmpty(simCountry)) {
      country = simCountry;
    } else {
      country = Locale.getDefault().getCountry();
    }
    return country;
  }

  public static String getNetworkType2(Context context) {
    String netType = null;
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo gprs = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // The mobile branch is decided first; a connected Wi-Fi network then overrides its result
    // below.
    if (gprs != null && gprs.isConnected()) {// 有流量
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      int networkType = tm.getNetworkType();
      // Maps the radio type to a generation label; a type not listed, such as NR, falls to the
      // default text that carries its number.
      switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          netType = "2g";
          break;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_UMTS:
          netType = "3g";
          break;
        case TelephonyManager.NETWORK_TYPE_LTE:
          netType = "4g";
          break;
        default:
          netType = "unknow type ,but the value is " + networkType;
          break;
      }
    } else { // gprs no connection
      // This is the literal text "null", not a Java null; this method never returns null.
      netType = "null";
    }
    // Wi-Fi 优先于移动网络
    if (wifi != null && wifi.isConnected()) {
      netType = "Wi-Fi";
    }
    return netType;
  }

  /**
   * 判断该APP是否是系统应用
   */
  public static String isSystemApp(Context context) {
    // Returns the strings "true" or "false"; an unknown package also gives "false".
    String resp = "false";

    try {
      String packageName = context.getPackageName();
      Context ctx = context.getApplicationContext();
      PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, 0);

      boolean systemApp = isSystemFlag(info);
      boolean systemUpdateApp = isUpdatedSystemFlag(info);
      // An updated system app counts as a system app even when FLAG_SYSTEM alone would not be
      // checked.
      resp = systemApp || systemUpdateApp ? "true" : "false";
    } catch (PackageManager.NameNotFoundException nf) {
    }

    return resp;
  }

  private static boolean isSystemFlag(PackageInfo info) {
    return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  private static boolean isUpdatedSystemFlag(PackageInfo info) {
    return (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
  }

  public static String getSimOperator(Context context) {
    // The operator string is MCC followed by MNC digits; when the SIM gives none, the registered
    // network's operator is used, and any failure leaves "".
    String iso = "";
    try {
      TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      String operator = telephonyManager.getSimOperator();
      iso = operator;
      if (isEmpty(operator)) {
        iso = telephonyManager.getNetworkOperator();
      }
    } catch (Exception ex) {
    }
    return iso;
  }

  public static String getCountryByMcc(Context context) {
    String simOperator = getSimOperator(context);
    String country = "";
    if (!isEmpty(simOperator)) {
      // The first three characters are parsed as the MCC; operators shorter than three characters
      // or non-numeric ones give "", otherwise the MccTable entry for that code is returned.
      if (simOperator.length() >= 3) {
        try {
          int mcc = Integer.parseInt(simOperator.substring(0, 3));
          country = MccTable.mccCountryMap.get(mcc);
        } catch (Exception e) {
        }
      } else {
        country = "";
      }
    }

    return country;
  }

  /**
   * 获取属性 ro.tct.curef
   */
  public static String getCurefProperty() {
    String ciRef = "";
    try {
      // SystemProperties is a hidden class, so its static get(String) is reached by reflection;
      // the receiver passed to invoke is ignored for a static method.
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class);
      Object obj = get.invoke(new Object(), "ro.tct.curef");
      // A null from the call is turned into "", and any reflection failure also returns "".
      ciRef = obj == null ? "" : (String) obj;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ciRef;
  }

  private static boolean isEmpty(CharSequence str) {
    boolean empty = false;
    // Same test as TextUtils.isEmpty: true for null or zero length.
    if (str == null || str.length() == 0) {
      empty = true;
    }
    return empty;
  }

  /**
   * 获取蓝牙设备名称
   */
  public static String getBluetoothName(Context context) {
    String bluetoothName = "";
    try {
      // Settings.Secure.getString returns null for an unset name, and that null is returned as is.
      bluetoothName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
      if (!TextUtils.isEmpty(bluetoothName)) {
        // Double quotes and backslashes become "-", e.g. My "Tab" becomes My -Tab-.
        bluetoothName = bluetoothName.replaceAll("\"", "-");
        bluetoothName = bluetoothName.replaceAll("\\\\", "-");
      }
    } catch (Exception e) {
    }
    return bluetoothName;
  }

  /**
   * 获取属性 ro.product.device
   */
  public static String getProductDevice(Context context) {
    // Same reflective property read as getCurefProperty; the context argument is not used.
    String pd = "";
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class);
      Object obj = get.invoke(new Object(), "ro.product.device");
      pd = obj == null ? "" : (String) obj;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pd;
  }

  /**
   * 获取系统当前时区
   */
  public static String getTimeZone() {
    // false asks for the standard-time name, so the text stays the same across daylight saving,
    // e.g. "GMT+08:00" or a short zone name.
    return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
  }

  /**
   * sim卡的国家代码getSimCountryIso
   */
  public static String getSimCountry(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String country = tm.getSimCountryIso();
      // Falls back to the locale country when the SIM gives none, then upper-cases with the
      // default locale; any failure returns "".
      if (country == null || country.isEmpty()) {
        country = Locale.getDefault().getCountry();
      }
      if (country != null) {
        try {
          country = country.toUpperCase();
        } catch (Exception e) {
        }
      }
      return country;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 获取屏幕尺寸
   */
  public static String getScreenSize(Context context) {
    try {
      double x = 0, y = 0;
      // One decimal place at most, e.g. 6.443 prints as "6.4".
      DecimalFormat format = new DecimalFormat("#.#");
      WindowManager wm = (WindowManager) context
          .getSystemService(Context.WINDOW_SERVICE);
      Display mDisplay = wm.getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      mDisplay.getMetrics(metrics);
      int realWidth = metrics.widthPixels;
      int realHeight = metrics.heightPixels;
      try {
        Point realSize = new Point();
        // getRealSize includes system bars; if the reflective call fails, the metrics' width and
        // height above are kept.
        Display.class.getMethod("getRealSize", Point.class).invoke(mDisplay,
            realSize);
        realWidth = realSize.x;
        realHeight = realSize.y;
      } catch (Exception e) {
        //一些异常
      }
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      // Diagonal in inches from pixels over dots per inch on each axis: 1080x2340 at 400 dpi gives
      // 2.7 and 5.85, sqrt(7.29 + 34.2225) ≈ 6.44, shown as "6.4 inch".
      x = Math.pow(realWidth / dm.xdpi, 2);
      y = Math.pow(realHeight / dm.ydpi, 2);
      double screenInches = Math.sqrt(x + y);// 屏幕尺寸
      return format.format(screenInches) + " inch";
    } catch (Exception e) {
      // Returns null, not "", when any step fails.
      return null;
    }
  }

  /**
   * 获取系统总内存
   */
  public static String getTotalMemory(Context context) {
    DecimalFormat format = new DecimalFormat("#");
    String totalMemory = "";
    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // Bytes to mebibytes rounded to a whole number, e.g. 4294967296 bytes gives "4096 MB"; any
      // failure leaves "".
      double size = (Double.valueOf(memoryInfo.totalMem) / 1024.0 / 1024.0);
      totalMemory = format.format(size) + " MB";
    } catch (Exception e) {
    }
    return totalMemory;
  }

  /**
   * 获取可用的运行内存
   */
  public static String getAvailableMemory(Context context) {
    DecimalFormat format = new DecimalFormat("#");
    String size = "";
    try {
      ActivityManager activityManager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // Same conversion as getTotalMemory, applied to the memory currently free.
      double result = Double.valueOf(memoryInfo.availMem) / 1024.0 / 1024.0;
      size = format.format(result) + " MB";
    } catch (Exception e) {
    }
    return size;
  }

  /**
   * 获取存储总大小
   */
  public static String getStorageSize(Context context) {
    DecimalFormat format = new DecimalFormat("#");
    String size = "";
    try {
      double memorySize = 0;
      List<String> sdcardList = SDCardUtil.getStoragePaths(context);
      String sdcardPath = SDCardUtil.getSdcardPath();
      // Adds the total bytes of every listed storage path and then of the SD card path; a null
      // list or empty SD card path adds nothing.
      if (sdcardList != null) {
        for (String path : sdcardList) {
          memorySize += SDCardUtil.getTotalSize(path);
        }
      }
      if (!TextUtils.isEmpty(sdcardPath)) {
        memorySize += SDCardUtil.getTotalSize(sdcardPath);
      }
      double byteAvailable = memorySize;
      double megAvailable = (byteAvailable) / 1024.0 / 1024.0;
      size = format.format(megAvailable) + " MB";
    } catch (Exception e) {
    }
    // The value is logged whether it is a size or "" after a failure.
    LogUtils.log(size);
    return size;
  }

  /**
   * Available internal storage, in MB.
   */
  public static String getRomAvail(Context context) {
    try {
      // Free bytes of the data partition in whole megabytes; any failure returns "".
      double mb = SDCardUtil.getAvailableSize(Environment.getDataDirectory().getPath()) / 1024.0 / 1024.0;
      return new DecimalFormat("#").format(mb) + " MB";
    } catch (Exception e) {
      return "";
    }
  }

  public static String getSdkInt() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }

  /**
   * The device id; "" where the app may not read it.
   */
  @SuppressWarnings("MissingPermission")
  public static String getImei(Context context) {
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Without phone-state permission getDeviceId throws SecurityException, which the catch turns
      // into "", as it does a null id.
      String imei = tm.getDeviceId();
      return imei == null ? "" : imei;
    } catch (Exception e) {
      return "";
    }
  }

  public static String getSerialNumber() {
    return Build.SERIAL;
  }

  public static String getCpuAbi() {
    // The first entry is the device's preferred ABI; an empty array gives "".
    return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
  }

  /**
   * The app no longer can read the hardware address, so it is sent empty.
   */
  public static String getMacAddress() {
    return "";
  }

  /**
   * The app key given in the manifest's metadata APPKEY.
   */
  public static String getAppKey(Context context) {
    // Null when APPKEY is absent from the metadata, "" when the metadata cannot be read.
    return readMetaData(context, "APPKEY");
  }

  /**
   * First install time of the app, in ms.
   */
  public static String getInstallTime(Context context) {
    try {
      // Milliseconds since the epoch as a decimal string; "" if the package lookup fails.
      return String.valueOf(context.getPackageManager().getPackageInfo(getPackageName(context), 0).firstInstallTime);
    } catch (Exception e) {
      return "";
    }
  }
}
