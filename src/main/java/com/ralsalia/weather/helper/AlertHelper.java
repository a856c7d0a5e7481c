/*
 * Reads the alert switches from settings and tracks, in shared preferences, the app version at
 * which the alert pop was last recorded and a pop count. Each sub-switch defaults to the master
 * switch, which defaults to true.
 */
package com.ralsalia.weather.helper;

import android.content.Context;

import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.VersionUtils;

public class AlertHelper {
    private static final AlertHelper instance = new AlertHelper();

    public static AlertHelper getInstance() {
        return instance;
    }

    private AlertHelper() {
    }

    public boolean isAlertEnabled(Context context) {
        return SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_master", true);
    }

    public boolean isNotificationEnabled(Context context) {
        boolean alert = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_master", true);
        // Notifications need both the master switch and this switch on. This switch's default
        // follows the master switch when it was never set.
        boolean notification = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_notification", alert);
        return alert && notification;
    }

    public boolean isPopEnabled(Context context) {
        boolean alert = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_master", true);
        // Returns the pop switch alone. The master value only supplies its default when the pop
        // switch was never stored.
        boolean pop = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_pop", alert);
        return pop;
    }

    public boolean isNewVersion(Context context) {
        int currentVersion = VersionUtils.getVersionCode(context);
        int recordVersion = getAlertPopVersion(context);
        // The stored version defaults to 0, so before any recordAlertPopVersion call, any positive
        // version code counts as new.
        if (currentVersion > recordVersion) {
            return true;
        }
        return false;
    }

    public void recordAlertPopVersion(Context context) {
        // Storing the current version code makes isNewVersion return false until the version code
        // increases.
        SharePreferenceUtils.getInstance().saveInt(context, "key_new_install_alert_pop", VersionUtils.getVersionCode(context));
    }

    public int getAlertPopVersion(Context context) {
        return SharePreferenceUtils.getInstance().getInt(context, "key_new_install_alert_pop", 0);
    }

    public void saveAlertPopTimes(Context context, int times) {
        SharePreferenceUtils.getInstance().saveInt(context, "key_alert_pop_settings_times", times);
    }

    public int getAlertPopTimes(Context context) {
        // Returns 0 until saveAlertPopTimes has stored a value.
        return SharePreferenceUtils.getInstance().getInt(context, "key_alert_pop_settings_times", 0);
    }
}
