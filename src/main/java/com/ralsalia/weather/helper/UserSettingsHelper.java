/*
 * Reads two notification settings from the default shared preferences and, on the first call per
 * install, copies their off state onto the forecast and alert switches kept by SettingConfig. The
 * "key_one" flag marks that first run and is cleared before the switches are written, so later
 * calls change nothing.
 */
package com.ralsalia.weather.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class UserSettingsHelper {

    private static final UserSettingsHelper INSTANCE = new UserSettingsHelper();

    public static UserSettingsHelper getInstance() {
        return INSTANCE;
    }

    private UserSettingsHelper(){

    }

    /**
     * check the notification setting
     */
    public boolean isNotificationEnabled(Context context){
        // Defaults to true when unset, so a setting that was never stored leaves the alert
        // switches as they are.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_notification", true);
    }

    /**
     * check the weather notification setting
     */
    public boolean isWeatherNotificationEnabled(Context context) {

        // Defaults to false when unset, so on a first run with no stored value initDefaultSettings
        // turns the three forecast switches off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_weather_notification", false);
    }


    /**
     * check settting_weather_notification, setting_notification
     */
    public void initDefaultSettings(Context context){
        boolean isFirsrt = SharePreferenceUtils.getInstance().getBoolean(context,"key_one",true);
        if (isFirsrt) {
            SharePreferenceUtils.getInstance().saveBoolean(context,"key_one",false);
            if (!isWeatherNotificationEnabled(context)) {
                //set daily_forcast switch off if settting_weather_notification is off
                SettingConfig.getInstance().saveBooleanConfig(context,"key_switch_settings_forcast_master", false);
                SettingConfig.getInstance().saveBooleanConfig(context,"key_switch_settings_forcast_morning", false);
                SettingConfig.getInstance().saveBooleanConfig(context,"key_switch_settings_forcast_night", false);
            }
            // This only switches things off; settings that are on leave the switches untouched.
            if (!isNotificationEnabled(context)){
                //set forcast_alert switch off if settting_notification is off
                SettingConfig.getInstance().saveBooleanConfig(context,"key_switch_settings_alert_master", false);
                SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_pop", false);
                SettingConfig.getInstance().saveBooleanConfig(context, "key_switch_settings_alert_notification", false);
            }
        }

    }
}
