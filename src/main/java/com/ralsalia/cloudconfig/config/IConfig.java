/*
 * Declares typed save and read operations for String, boolean and int values stored under a key,
 * each taking a Context; the read methods also take a default value.
 */
package com.ralsalia.cloudconfig.config;

import android.content.Context;

public interface IConfig {

    void saveStringConfig(Context context, String key, String value);

    void saveBooleanConfig(Context context, String key, boolean value);

    void saveIntegerConfig(Context context, String key, int value);


    String getStringConfig(Context context, String key, String defaultValue);

    boolean getBooleanConfig(Context context, String key, boolean defaultValue);

    int getIntegerConfig(Context context, String key, int defaultValue);
}
