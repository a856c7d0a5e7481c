/*
 * Reads and writes per-key counters and timestamps through the SharePreferenceUtils singleton.
 * Java picks the int or long overload from the type of the last argument.
 */
package com.ralsalia.weather.util;

import android.content.Context;

public class FrequencyUtiles {

    public final static String FREQPRIVACYBROWSER = "freqPrivacyBrowser";

    /**
     * This overload is chosen when the default is an int, for example getOneDayFreq(ctx, key, 0).
     * Passing 0L selects the long version instead.
     */
    public static  int getOneDayFreq(Context context, String record,int defualtvalue){
        SharePreferenceUtils spUtils = SharePreferenceUtils.getInstance();
        return spUtils.getInt(context,record,defualtvalue);
    }

    public static void setOneDayFreq(Context context, String record,int times){
        SharePreferenceUtils spUtils = SharePreferenceUtils.getInstance();
        spUtils.saveInt(context, record, times);
    }

    /**
     * This overload is chosen when the default is a long. A value saved through one type should be
     * read back through the same type.
     */
    public static  long getOneDayFreq(Context context, String record,long defualtvalue){
        SharePreferenceUtils spUtils = SharePreferenceUtils.getInstance();
        return spUtils.getLong(context,record,defualtvalue);
    }

    public static void setOneDayFreq(Context context, String record,long times){
        SharePreferenceUtils spUtils = SharePreferenceUtils.getInstance();
        spUtils.saveLong(context, record, times);
    }

}
