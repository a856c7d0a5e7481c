/*
 * Declares save and read pairs for boolean, integer and string configuration values keyed by a
 * string, with the boolean and integer reads taking a default.
 */
package com.ralsalia.weather.config;

import android.content.Context;

public interface IConfig {
    void saveBooleanConfig(Context context,String key,boolean value);
    boolean getBooleanConfig(Context context,String key ,boolean def);
    void saveIntegerConfig(Context context,String key, int value);
    int getIntegerConfig(Context context,String key ,int def);
    String getStringConfig(Context context,String key, String value);
    void saveStringConfig(Context context,String key,String value);
}
