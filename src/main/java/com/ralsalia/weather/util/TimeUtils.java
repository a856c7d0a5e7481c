/*
 * Rate-limits actions by storing the last firing time under each preference key, and scans
 * timestamp text for a UTC offset marker.
 */
package com.ralsalia.weather.util;

import android.content.Context;

import com.ralsadex.mibc.common.library.utils.PrefsUtils;

public class TimeUtils {
    private static final long OneDay = 24 * 60 * 60 * 1000;

    public static boolean isOneDayUp(Context context, String key){
        return isTimeUp(context,key,OneDay);
    }

    public static boolean isTimeUp(Context context, String key, long time){
        // A missing key reads as 0, so the first call for a key returns true; the stored time
        // moves only on true, and an elapsed time of exactly time returns false.
        long preTime = PrefsUtils.getLong(context,key,0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - preTime > time){
            PrefsUtils.putLong(context,key,currentTime);
            return true;
        }
        return false;
    }

    /**
     * Index of the UTC offset marker ('+', '-' or 'Z') at or after from, or -1. For example,
     * "2026-12-16T14:30-05:00" from 11 gives 16.
     */
    public static int indexOfOffset(String text, int from) {
        // Starting at 0 would stop at a date's hyphen, index 4 in the example, so callers pass an
        // index past the date.
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+' || c == '-' || c == 'Z') {
                return i;
            }
        }
        return -1;
    }
}
