package com.ralsalia.weather.util;

import android.content.Context;

/**
 * The app's own version, read through the settings module's VersionUtils.
 */
public class VersionUtils {

    public static int getVersionCode(Context context) {
        return com.ralsadex.settings.utils.VersionUtils.getVersionCode(context);
    }

    /**
     * The version name, e.g. "1.2.0"; "" when the package is not found.
     */
    public static String getVersionNumber(Context context) {
        return com.ralsadex.settings.utils.VersionUtils.getVersionName(context);
    }
}
