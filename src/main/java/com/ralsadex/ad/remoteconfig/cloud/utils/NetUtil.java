/*
 * Passes network queries through for the ad config: availability comes from the shared network
 * utility, and the type comes from the statistics SDK's attribute tool.
 */
package com.ralsadex.ad.remoteconfig.cloud.utils;

import android.content.Context;

import com.calsario.sdk.tools.SystemAttrTool;
import com.ralsalia.spacebase.utils.NetworkUtil;

/**
 * Network state for the ad config.
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        return SystemAttrTool.getNetworkType2(context);
    }
}
