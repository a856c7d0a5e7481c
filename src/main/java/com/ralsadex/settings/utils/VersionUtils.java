/*
 * Reads the app's own version code and version name from PackageManager by its package name. A
 * failed lookup gives a code of 0 or an empty name, with the error logged. ParamsAssist puts both
 * values into its request parameters.
 */
package com.ralsadex.settings.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionUtils {

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionUtils", "Package name not found", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            String CURRENT_PKG_NAME = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(CURRENT_PKG_NAME, 1);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return "";
    }

}
