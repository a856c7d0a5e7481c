/*
 * Handles the daily forecast alarms: each broadcast first reschedules its own morning or night
 * alarm, then shows the forecast if that slot is enabled. The morning alarm also serves as a daily
 * hook: it reports settings, lock screen, placed widgets, units and news switches to FAStatsUtil
 * and StatisticManager, and resets the weather-ad insert and freqPrivacyBrowser daily counters to
 * 0. When the cloud flag use_pop_forcast is on, the preference PREF_FORCAST_POP is switched on
 * each shown forecast, so forecasts alternate between a notification and a pop-up screen.
 */
package com.ralsalia.weather.receiver;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.ad.weatherAd.WeatherAdUtils;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.helper.ForcastHelper;
import com.ralsalia.weather.notification.WeatherForcastNotification;
import com.ralsalia.weather.ui.pop.ForcastPopActivity;
import com.ralsalia.weather.util.FrequencyUtiles;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.WeatherUtil;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget1x1;
import com.ralsalia.weather.widget.NewWidget.NewWidgetGsonHelper;

import java.util.ArrayList;

public class CompositeReceiver extends BaseReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the base intent statistics before any scheduling or reporting.
        super.onReceive(context, intent);
        // The forcastTime extra picks the slot: forcastMorning reschedules the morning alarm and
        // any other value reschedules the night one.
        String alarmParam = intent.getStringExtra("forcastTime");
        if (alarmParam.equals("forcastMorning")) {
            // Cancel then schedule, so the next morning alarm is set again each time this one
            // fires.
            ForcastHelper.getInstance().cancelMorningForcast(context);
            ForcastHelper.getInstance().scheduleMorningForcast(context);
        } else {
            ForcastHelper.getInstance().cancelNightForcast(context);
            ForcastHelper.getInstance().scheduleNightForcast(context);
        }
        sendForecastNotification(context, intent);
    }

    private void sendForecastNotification(Context context, Intent intent) {
        // Only the morning alarm runs the daily reporting and counter resets; afternoon broadcasts
        // skip straight to showing the forecast.
        if (intent.getStringExtra("forcastTime").equals("forcastMorning")) {
            FAStatsUtil.reportEvent("bgactive_total");
            reportSettingsStats(context);
            reportWidgetStats(context);
            reportUnitAndNewsStats(context);
            // Both daily frequency counters are reset here, so their limits count from this
            // morning's alarm.
            WeatherAdUtils.setWeatherAdInsertFreq(context, 0);
            FrequencyUtiles.setOneDayFreq(context, "freqPrivacyBrowser", 0);
        }
        String time = intent.getStringExtra("forcastTime");
        // Morning shows only if morning forecasts are enabled, forcastAfternoon only if night
        // forecasts are enabled, and any other value shows unconditionally; since && binds tighter
        // than ?:, a null time reaches the final true.
        if (time != null && time.equals("forcastMorning")
                ? ForcastHelper.getInstance().isMorningEnabled(context) :
                (time != null && time.equals("forcastAfternoon") ? ForcastHelper.getInstance().isNightEnabled(context) : true)) {

            // Remote switch: when off, the pop-up is never used and PREF_FORCAST_POP is left as it
            // is.
            if (CloudsConfigManager.getInstance().getBooleanConfig("use_pop_forcast")) {
                // Defaults to 1, so the first forecast is a notification; 1 shows a notification
                // and saves 0, 0 opens the pop-up and saves 1, giving notification, pop-up,
                // notification, and so on.
                int pop = SharePreferenceUtils.getInstance().getInt(context, "PREF_FORCAST_POP", 1);
                // Alternate between the notification and the pop-up activity
                if (pop == 1) {
                    WeatherForcastNotification.getInstance(context).showForecast(intent.getStringExtra("forcastTime"));
                    SharePreferenceUtils.getInstance().saveInt(context, "PREF_FORCAST_POP", 0);
                } else {
                    Intent popIntent = new Intent(context, ForcastPopActivity.class);
                    // A receiver's Context is not an Activity, so the new-task flag is needed to
                    // start an activity from here.
                    popIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // isMorning tells the pop-up which slot it shows; any time other than
                    // forcastMorning, including forcastAfternoon, logs the pm events.
                    if (time != null && time.equals("forcastMorning")) {
                        popIntent.putExtra("isMorning", true);
                        FAStatsUtil.reportEvent("page_pop_forecastM_popup");
                        StatisticManager.getInstance().onEvent("daily_fcst_popup_am_show_pv");
                    } else {
                        popIntent.putExtra("isMorning",false);
                        FAStatsUtil.reportEvent("page_pop_forecastA_popup");
                        StatisticManager.getInstance().onEvent("daily_fcst_popup_pm_show_pv");
                    }
                    context.startActivity(popIntent);
                    SharePreferenceUtils.getInstance().saveInt(context, "PREF_FORCAST_POP", 1);
                }
            } else {
                // With pop-ups disabled by cloud config, every enabled forecast becomes a
                // notification.
                WeatherForcastNotification.getInstance(context).showForecast(intent.getStringExtra("forcastTime"));
            }
        }
    }

    /**
     * Reports each notification-related switch both as an FAStatsUtil on/off event and as a
     * StatisticManager event with a status parameter; the default passed to getBooleanConfig
     * applies when a setting was never stored.
     */
    private void reportSettingsStats(Context context) {
        // One Bundle is reused; each block puts the status key again before logging, and most
        // clear it afterwards.
        Bundle params = new Bundle();
        boolean isAlertChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_master", true);
        if (isAlertChecked) {
            FAStatsUtil.reportEvent("bgactive_warn_notification_on");
            params.putString("status", "on");
        } else {
            FAStatsUtil.reportEvent("bgactive_warn_notification_off");
            params.putString("status", "off");
        }
        StatisticManager.getInstance().logEvent("sets_warn_switch", params);

        // params still holds the alert status here, but the put below replaces the same key before
        // sets_toolbar_switch is logged.
        boolean isStatusChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_resident_notification_master", true);
        if (isStatusChecked) {
            FAStatsUtil.reportEvent("bgactive_persist_notification_on");
            params.putString("status", "on");
        } else {
            FAStatsUtil.reportEvent("bgactive_persist_notification_off");
            params.putString("status", "off");
        }
        StatisticManager.getInstance().logEvent("sets_toolbar_switch", params);
        params.clear();

        boolean isForecastAlertChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_master", true);
        if (isForecastAlertChecked) {
            FAStatsUtil.reportEvent("bgactive_prediction_notification_on");
            params.putString("status", "on");
        } else {
            FAStatsUtil.reportEvent("bgactive_prediction_notification_off");
            params.putString("status", "off");
        }
        StatisticManager.getInstance().logEvent("sets_daily_fcst_switch", params);
        params.clear();

        boolean isStatusCanerase = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_resident_notification_erasible", false);
        if (isStatusCanerase) {
            FAStatsUtil.reportEvent("persist_erasable");
            params.putString("status", "erasable");
        } else {
            FAStatsUtil.reportEvent("persist_unerasable");
            params.putString("status", "unerasable");
        }
        StatisticManager.getInstance().logEvent("sets_toolbar_persist_status", params);
        params.clear();

        // If both morning and night are on, the second put wins and sets_daily_fcst_time carries
        // pm; if neither is on, the bundle is empty because it was cleared above.
        boolean isMorningChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_morning", true);
        if (isMorningChecked) {
            FAStatsUtil.reportEvent("prediction_m_on");
            params.putString("status", "am");
        }
        boolean isNightChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_night", true);
        if (isNightChecked) {
            FAStatsUtil.reportEvent("prediction_a_on");
            params.putString("status", "pm");
        }
        StatisticManager.getInstance().logEvent("sets_daily_fcst_time", params);

        // These two switches send only an FAStatsUtil event, and only when on.
        boolean isAlertNotificationCheck = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_notification",true);
        if (isAlertNotificationCheck){
            FAStatsUtil.reportEvent("warn_notification_on");
        }
        boolean isAlertPopCheck = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_alert_pop", true);
        if (isAlertPopCheck){
            FAStatsUtil.reportEvent("warn_pop_on");
        }

        // Lock-screen state is reported as part of the same daily pass, then one bg_active event
        // marks the pass.
        reportLockSettings(context);
        StatisticManager.getInstance().onEvent("bg_active");
    }

    /**
     * Logs a unit event only when the temperature unit is not C or the wind speed unit is km, then
     * reports news switches as ads_switch on/off events, clearing the bundle after each.
     */
    private void reportUnitAndNewsStats(Context context) {
        Bundle params = new Bundle();
        boolean isUnitCEnable = WeatherUtil.isUnitC(context);
        if(!isUnitCEnable){
            StatisticManager.getInstance().onEvent("sidebar_temp_unit_fahrenheit_uv");
        }
        boolean isUnitKmEnable = WeatherUtil.isUnitKm(context);
        if(isUnitKmEnable){
            StatisticManager.getInstance().onEvent("sidebar_wind_speed_km_uv");
        }

        // The tct.* keys are remote flags from CloudsConfigManager; each is followed by the
        // matching local key_settings_* toggle, which defaults to true.
        boolean isNewsChecked = CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_news");
        if (isNewsChecked) {
            params.putString("ads_switch", "on");
        } else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("news_switch_status", params);
        params.clear();

        boolean isTopNewsChecked = CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_topnews");
        if (isTopNewsChecked) {
            params.putString("ads_switch", "on");
        } else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_switch_status", params);
        params.clear();

        boolean isTopNewsEnableChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_top_news_master", true);
        if(isTopNewsEnableChecked){
            params.putString("ads_switch", "on");
        }else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_set_switch_status", params);
        params.clear();

        boolean isTopNewsHomeChecked = CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_home_topnews");
        if (isTopNewsHomeChecked) {
            params.putString("ads_switch", "on");
        } else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_home_switch_status", params);
        params.clear();

        boolean isTopNewsHomeEnableChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_top_news_home", true);
        if(isTopNewsHomeEnableChecked){
            params.putString("ads_switch", "on");
        }else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_home_set_switch_status", params);
        params.clear();

        boolean isTopNewsLockscreenChecked = CloudsConfigManager.getInstance().getBooleanConfig("tct.weather_lockscreen_topnews");
        if (isTopNewsLockscreenChecked) {
            params.putString("ads_switch", "on");
        } else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_lockscreen_switch_status", params);
        params.clear();

        boolean isTopNewsLockScreenEnableChecked = SettingConfig.getInstance().getBooleanConfig(context, "key_settings_top_news_lock", true);
        if(isTopNewsLockScreenEnableChecked){
            params.putString("ads_switch", "on");
        }else {
            params.putString("ads_switch", "off");
        }
        StatisticManager.getInstance().logEvent("topnews_lockscreen_set_switch_status", params);
    }

    /**
     * Reports whether the lock screen is enabled and, as a separate event, whether it can show an
     * overlay; exactly one on/off pair is sent for each.
     */
    private void reportLockSettings(Context context) {
        LockScreenFacade lockFac = LockScreenFacade.getInstance();
        if (lockFac.isLockEnabled(context)) {
            FAStatsUtil.reportEvent("bgactive_lockscreen_on");
            StatisticManager.getInstance().onEvent("lock_screen_sets_turn_on");
        } else{
        FAStatsUtil.reportEvent("bgactive_lockscreen_off");
        StatisticManager.getInstance().onEvent("lock_screen_sets_turn_off");
    }

        // Overlay permission is reported under lock_screen_sets_battery_switch with status on or
        // off.
        if(lockFac.canShowOverlay(context)){
            Bundle params = new Bundle();
            params.clear();
            params.putString("status", "on");
            StatisticManager.getInstance().logEvent("lock_screen_sets_battery_switch", params);
        } else {
            Bundle params = new Bundle();
            params.clear();
            params.putString("status", "off");
            StatisticManager.getInstance().logEvent("lock_screen_sets_battery_switch", params);
        }
    }

    /**
     * For each widget kind with at least one placed instance, sends one FAStatsUtil event and one
     * StatisticManager uv event; kinds with none send nothing.
     */
    private void reportWidgetStats(Context context) {

        // The 1x1 widget is found through AppWidgetManager by its provider class; every other kind
        // through the ID list stored under its listKey.
        if (hasWidgetInstances(NewWeatherWidget1x1.class, context)) {
            FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X1_STATS_ENABLE);
            StatisticManager.getInstance().onEvent("widget_4x1A_uv");
        }

        if (hasWidgetData("widget_2x2_type1_list", context)) {
            FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_2X2A_STATS_ENABLE);
            StatisticManager.getInstance().onEvent("widget_2x2A_uv");
        }

        if (hasWidgetData("widget_2x2_type2_list", context)) {
            FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_2X2B_STATS_ENABLE);
            StatisticManager.getInstance().onEvent("widget_2x2B_uv");
        }

        if (hasWidgetData("widget_4x1_type1_list", context)) {
            FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X1A_STATS_ENABLE);
            StatisticManager.getInstance().onEvent("widget_4x1A_uv");
        }

        if (hasWidgetData("widget_4x1_type2_list", context)) {
            FAStatsUtil.reportEvent("widget_tct_show");
            StatisticManager.getInstance().onEvent("widget_tct_uv");
        }

        if (hasWidgetData("widget_4x1_type3_list", context)) {
            FAStatsUtil.reportEvent("widget_weather_show");
            StatisticManager.getInstance().onEvent("widget_weather_uv");
        }

        if (hasWidgetData("widget_4x2_type1_list", context)) {
            FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X2A_STATS_ENABLE);
            StatisticManager.getInstance().onEvent("widget_4x2A_uv");
        }

        if (hasWidgetData("widget_4x2_type2_list", context)) {
            FAStatsUtil.reportEvent("widget_time_show");
            StatisticManager.getInstance().onEvent("widget_time_uv");
        }

        if (hasWidgetData("widget_4x2_type3_list", context)) {
            FAStatsUtil.reportEvent("widget_mini_show");
            StatisticManager.getInstance().onEvent("widget_mini_uv");
        }
    }

    /**
     * Determine whether a certain widget is in use
     */
    public static boolean hasWidgetInstances(Class<?> widgetClazz, Context context) {
        // Public and static so it can be called without a receiver instance; true only when
        // AppWidgetManager returns at least one id for widgetClazz's provider.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClazz));
        return widgetIds != null && widgetIds.length > 0;
    }

    /**
     * Determine whether a certain widget is in use
     */
    public static boolean hasWidgetData(String listKey, Context context) {
        // Reads the stored ID list for listKey through NewWidgetGsonHelper; a null or empty list
        // means no widget of that kind is placed.
        ArrayList<Integer> widgetIdList = NewWidgetGsonHelper.getWidgetIds(context, listKey);
        return widgetIdList != null && widgetIdList.size() > 0;
    }
}
