package com.ralsadex.ad.remoteconfig.cloud.utils;

import android.content.Context;

import com.calsario.sdk.tools.SystemAttrTool;

/**
 * Device facts reported with the ad config: the SIM's country and network codes and the channel.
 */
public class InfosUtil {

    public static String getMcc(Context context) {
        String operator = SystemAttrTool.getSimOperator(context);
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = SystemAttrTool.getSimOperator(context);
        return operator != null && operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getChannel(Context context) {
        return SystemAttrTool.getChannel(context);
    }
}
