/*
 * Stores the time of the last ad config refresh as a single long in its own preference file.
 */
package com.ralsadex.ad.remoteconfig.local;

import android.content.Context;

/**
 * Keeps the time of the last ad config refresh.
 */
public class CacheController {
    private static final String FILE_NAME = "ad_remote_config_cache";
    private static final String KEY_LAST_UPDATE = "last_update_time";

    public static long getLastUpdateTime(Context context) {
        // Gives 0 when no refresh has been recorded yet.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_UPDATE, 0L);
    }

    public static void setLastUpdateTime(Context context, long time) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_UPDATE, time).apply();
    }
}
