/*
 * Reports whether the device has an active network that reports itself available.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *网络连接状态检测工具类
 *
 */
public class NetWorkUtils {
    /**
     * 判断网络连接是否畅通
     */
    public static boolean isNetWorkConnected(Context context) {
        // The application context is used, so the service lookup does not depend on which
        // component's context was passed in.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // If there is no active network, networkInfo is null and the result is false.
            // Otherwise the result follows isAvailable.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }else{
                return false;
            }

        }
    }
}
