/*
 * Turns raw temperature, wind and hour strings into display text, choosing units from
 * caller-supplied flags and the default Locale. Temperatures and winds are taken to arrive in the
 * base unit and are passed through CommonUtils helpers only when the flag asks for the other unit.
 * Every method is static, and no state is kept between calls. Wind and hour parsing failures are
 * caught and printed, leaving the parsed value at 0.
 */
package com.ralsalia.weather.util;

import android.content.res.Resources;

import com.ralsalia.weather.R;

import java.util.Locale;

/**
 * 温度、风速等各类单位的工具
 * 
 */
public class UnitUtils {
    /**
     * 返回将温度转换为华氏或摄氏度的字符串
     * 
     * @param resources
     *            用于res取华氏/摄氏度单位字符串
     * @param isCUnit
     *            输入参照摄氏度还是华氏度为基准转换
     * @param temp
     *            输入的摄氏度值
     * @return 温度转换后值
     */
    public static String getFormatTempText(Resources resources, boolean isCUnit, String temp) {
        // The Celsius branch appends the unit string to the input exactly as given; only the other
        // branch routes the value through CommonUtils.c2f first.
        String strTemp = "";
        if (isCUnit) {
            strTemp = temp + resources.getString(R.string.label_temp_unit_celsius);
        } else {
            strTemp = CommonUtils.c2f(temp) + resources.getString(R.string.label_temp_unit_fahrenheit);
        }
        return strTemp;
    }

    /**
     * Same choice as the Resources overload, but it appends only a degree sign and passes both
     * branches through CommonUtils.deletaDec.
     */
    public static String getFormatTempText(boolean isCelsius, String temperature) {
        String resultText;
        if (isCelsius) {
            resultText = CommonUtils.deletaDec(temperature) + "°";

        } else {
            resultText = CommonUtils.deletaDec(CommonUtils.c2f(temperature)) + "°";
        }

        return resultText;
    }

    /**
     * 获取风速的单位
     * 
     * @param resources
     *            用于res取风速单位字符串
     * @param isKmUnit
     *            是否使用km为单位, false使用m 或 mph
     * @param wind
     *            原始wind值
     * @return 合适单位下的wind字符串
     */
    public static String getWindUnit(Resources resources, boolean isKmUnit, String wind) {
        // value starts at 0, so an unparsable wind string still yields "0" plus a unit instead of
        // throwing.
        String windUnit = "";
        int value = 0;
        if (isKmUnit) {
            // The km branch keeps the raw string unchanged and does not round it.
            windUnit = wind + resources.getString(R.string.label_wind_unit_km);
        } else {

            // Builds a tag such as "ru-ru"; the contains check matches "ru" anywhere in it, so a
            // Russian country with another language also takes the m branch.
            String localeStr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase();
            if (localeStr.contains("ru")) { // 俄语特殊风速单位
                try {
                    // The converted string is parsed and rounded half up to a whole number, e.g.
                    // 3.5 becomes 4.
                    value = Math.round(Float.parseFloat(CommonUtils.km2m(wind)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                windUnit = String.valueOf(value) + resources.getString(R.string.label_wind_unit_m);
            } else {
                try {
                    value = Math.round(Float.parseFloat(CommonUtils.km2mi(wind)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                windUnit = String.valueOf(value) + resources.getString(R.string.label_wind_unit_mi_rel);
            }

        }
        
        return windUnit;
    }
    
    /**
     * 获取风速的单位
     * 
     * @param isKmUnit
     *            是否使用km为单位, false使用m 或 mph
     * @param wind
     *            原始wind值
     * @return 合适单位下的wind字符串
     */
    public static String getWindUnitWithoutUnit(boolean isKmUnit, String wind) {
        // Mirrors getWindUnit branch for branch but returns only the number, for callers that show
        // the unit separately.
        String windUnit = "";
        int value = 0;
        if (isKmUnit) {
            windUnit = String.valueOf(wind);
        } else {
            String localeStr = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase();
            if (localeStr.contains("ru")) { // 俄语特殊风速单位
                try {
                    value = Math.round(Float.parseFloat(CommonUtils.km2m(wind)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                windUnit = String.valueOf(value);
            } else {
                try {
                    value = Math.round(Float.parseFloat(CommonUtils.km2mi(wind)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                windUnit = String.valueOf(value);
            }
        }

        return windUnit;
    }
    
    /**
     * 
     * @param timeString : now time string
     * @param timeModeUinit : date format
     */
    public static String getTimeToshow(String timeString, boolean timeModeUinit) {
    	// When timeModeUinit is true the input string is returned untouched; otherwise it is
    	// rewritten as a two-digit 12-hour value.
    	int tempTime = 0;
        if (!timeModeUinit) {
            try {
                tempTime = Integer.parseInt(timeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only hours above 12 wrap, so "15" becomes "03" while "12" stays "12" and "0" or an
            // unparsable string becomes "00".
            if (tempTime > 12) {
                tempTime = tempTime % 12;
            }
            if (tempTime < 10) {
            	timeString = "0" + String.valueOf(tempTime);
            }else{
            	timeString = String.valueOf(tempTime);
            }
        }
        return timeString;
    }
    
    /**
     * 
     * @param timeString : now time string
     * @param timeModeUinit : date format
     */
    public static String getTimeTail(String timeString, boolean timeModeUinit) {
    	// Pairs with getTimeToshow: in 24-hour mode the tail is "00", in 12-hour mode it is "am"
    	// below 12 and "pm" from 12 upward, so "12" gives "pm" and an unparsable string gives
    	// "am".
    	int tempTime = 0;
        String tail = "00";
        if (!timeModeUinit) {
            try {
                tempTime = Integer.parseInt(timeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempTime >= 12) {
            	tail = "pm";
            }else{
            	tail = "am";
            }
        }
        return tail;
    }

}
