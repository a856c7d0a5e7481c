/*
 * Keeps app settings in shared preferences through SharePreferenceUtils and combines them with
 * switches read from the remote cloud config. getInstance returns a single instance held by the
 * nested Producer class, which the JVM creates the first time Producer is loaded. loadCloudConfig
 * copies four cloud booleans into instance fields. isHomeTopNewsActive then ANDs three of those
 * fields with two stored user switches. The fields start false, so the cloud getters and
 * isHomeTopNewsActive return false until loadCloudConfig has run.
 */
package com.ralsalia.weather.config;

import android.content.Context;

import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.spacebase.utils.SharePreferenceUtils;

public class SettingConfig implements IConfig {
    /**
     * Cloud switches set only by loadCloudConfig; they stay false until it is called.
     */
    private boolean mIsCloudTopNewsActive;
    private boolean mIsCloudNewsActive;
    private boolean mIsCloudNewsHomeActive;
    private boolean mIsCloudNewsLockActive;

    /**
     * These strings are the stored preference keys, so changing a value makes previously saved
     * settings unreachable under the new key.
     */
    public static final String KEY_SETTINGS_FORCAST_MORNINGTIME = "key_settings_forcast_moningtime";
    public static final String KEY_SETTINGS_FORCAST_NIGHTTIME = "key_settings_forcast_nighttime";
    public static final String KEY_SWITCH_SETTINGS_FORCAST_MASTER = "key_switch_settings_forcast_master";
    public static final String KEY_SWITCH_SETTINGS_FORCAST_MORNING = "key_switch_settings_forcast_morning";
    public static final String KEY_SWITCH_SETTINGS_FORCAST_NIGHT = "key_switch_settings_forcast_night";
    public static final String KEY_SWITCH_SETTINGS_ALERT_MASTER = "key_switch_settings_alert_master";
    public static final String KEY_SWITCH_SETTINGS_ALERT_NOTIFICATION = "key_switch_settings_alert_notification";
    public static final String KEY_SWITCH_SETTINGS_ALERT_POP = "key_switch_settings_alert_pop";
    public static final String KEY_SETTINGS_TOP_NEWS_MASTER = "key_settings_top_news_master";
    public static final String KEY_SETTINGS_TOP_NEWS_HOME = "key_settings_top_news_home";
    public static final String KEY_SETTINGS_TOP_NEWS_LOCK = "key_settings_top_news_lock";
    public static final String KEY_SETTINGS_RESIDENT_NOTIFICATION_MASTER = "key_settings_resident_notification_master";
    public static final String KEY_SETTINGS_RESIDENT_NOTIFICATION_ERASIBLE = "key_settings_resident_notification_erasible";

    /**
     * Producer.sInstance is created once, so every caller and every thread gets the same object.
     */
    public static synchronized SettingConfig getInstance(){
        return Producer.sInstance;
    }

    private static class Producer{
        private static SettingConfig sInstance = new SettingConfig();
    }

    @Override
    public void saveIntegerConfig(Context context, String key, int value) {
        SharePreferenceUtils.getInstance().putInt(context, key, value);
    }

    @Override
    public void saveBooleanConfig(Context context, String key, boolean value) {
        SharePreferenceUtils.getInstance().putBoolean(context, key, value);

    }

    /**
     * Reads from the same store the save methods write to, passing def through to
     * SharePreferenceUtils.
     */
    @Override
    public boolean getBooleanConfig(Context context, String key, boolean def) {
        return SharePreferenceUtils.getInstance().getBoolean2(context, key, def);
    }

    @Override
    public int getIntegerConfig(Context context, String key, int def) {
        return SharePreferenceUtils.getInstance().getInt2(context, key, def);
    }

    @Override
    public void saveStringConfig(Context context, String key, String value) {
        SharePreferenceUtils.getInstance().putString(context, key, value);
    }

    @Override
    public String getStringConfig(Context context, String key, String def) {
        return SharePreferenceUtils.getInstance().getString2(context, key, def);
    }

    /**
     * Overwrites all four flags on each call, so calling it again after the cloud config changes
     * refreshes them.
     */
    public void loadCloudConfig() {
        mIsCloudNewsActive = com.ralsalia.cloudconfig.config.CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_news");
        mIsCloudNewsHomeActive = com.ralsalia.cloudconfig.config.CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_home_topnews");
        mIsCloudNewsLockActive = com.ralsalia.cloudconfig.config.CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_lockscreen_topnews");
        mIsCloudTopNewsActive = com.ralsalia.cloudconfig.config.CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_topnews");
        LogUtils.logInfo("SettingConfig", "mIsCloudNewsActive %b  mIsCloudNewsHomeActive %b mIsCloudNewsLockActive %b mIsCloudTopNewsActive %b",
                mIsCloudNewsActive,mIsCloudNewsHomeActive,mIsCloudNewsLockActive,mIsCloudTopNewsActive);
    }

    public boolean isHomeTopNewsActive(Context context) {
        // Both user switches get the cloud top-news flag as their default, so their fallback
        // follows the cloud setting.
        boolean mIsTopNewsMasterSettingSwitchActive = SettingConfig.getInstance().getBooleanConfig(context, KEY_SETTINGS_TOP_NEWS_MASTER, mIsCloudTopNewsActive);
        boolean mIsTopNewsHomeSettingSwitchActive = SettingConfig.getInstance().getBooleanConfig(context, KEY_SETTINGS_TOP_NEWS_HOME, mIsCloudTopNewsActive);
        // All five values must be true; for example, with every cloud flag true but the home
        // switch saved as false, the result is false. The lock-screen flag is not consulted here.
        return mIsCloudNewsActive && mIsCloudNewsHomeActive && mIsCloudTopNewsActive && mIsTopNewsMasterSettingSwitchActive && mIsTopNewsHomeSettingSwitchActive;
    }
    public boolean isCloudNewsActive() {
        return mIsCloudNewsActive;
    }
    public boolean isCloudTopNewsActive() {
        return mIsCloudTopNewsActive;
    }
    public boolean isCloudNewsHomeActive() {
        return mIsCloudNewsHomeActive;
    }

    /**
     * Only exposes the cached lock-screen flag; no stored user switch is combined with it.
     */
    public boolean isCloudNewsLockActive() {
        return mIsCloudNewsLockActive;
    }
}
