/*
 * Decides whether a reminder should show again, by comparing app versions and by working out the
 * next reminder time from a type code.
 */
package com.ralsalia.weather.util;

import android.content.Context;

public class RemindUtils {
    /**
     * True only when the current version code is strictly greater. For example, current 12 with
     * lastvalue 12 gives false.
     */
    public static boolean isNewForRemind(Context context,int lastvalue) {
        int currentVersion = VersionUtils.getVersionCode(context);
        if (currentVersion > lastvalue)
            return true;
        else
            return false;
    }

    /**
     * Adds the delay for remindtype to lastvalue, in milliseconds. For example, type 2 with
     * lastvalue 1000 gives 1000 + 172800000 = 172801000. Type 0 returns lastvalue unchanged. Any
     * code other than 0 to 4 returns -1.
     */
    public static long getNextRemindTime(long lastvalue,int remindtype){

        long timedispatch = 1L * 24 * 3600 * 1000;//1 Day

        //取得下次弹出的时间
        switch (remindtype){
            case 0://提醒只显示一次
                timedispatch = 0L;
                break;
            case 1://1天后再显示
                timedispatch = 1L * 24 * 3600 * 1000;
                break;
            case 2://2天后再显示
                timedispatch = 2L * 24 * 3600 * 1000;
                break;
            case 3://1 Week后再显示
                timedispatch = 7L * 24 * 3600 * 1000;
                break;
            case 4://半个月后再显示
                timedispatch = 15L * 24 * 3600 * 1000;
                break;
            default:// 永远不会再提醒
                return -1;
        }

        //取得下次弹出的时间
        return lastvalue + timedispatch;
    }
}
