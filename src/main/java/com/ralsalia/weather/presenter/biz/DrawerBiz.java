/*
 * Carries out the side-drawer menu actions: each method either starts a screen with a slide-in
 * transition or flips a unit setting, then logs analytics. A unit change writes the new value to
 * several preference stores, and for temperature also to the static isUnitC flag, before other
 * parts of the app are notified. Every method that navigates casts the given Context to Activity,
 * so callers must pass an Activity. One Bundle, clickParams, is cleared and refilled before each
 * sidebar_menu_item_click event, so each event carries only its own click value.
 */
package com.ralsalia.weather.presenter.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralsadex.ad.remoteconfig.cloud.utils.NetUtil;
import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsadex.settings.feedback.FeedbackActivity;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.alarm.AlarmSettingActivity;
import com.ralsalia.weather.bean.UnitInfo;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.citymanager.CityManagerActivity;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.ui.activity.SettingsActivity2;
import com.ralsalia.weather.ui.activity.WidgetCustomerActivity2;
import com.ralsalia.weather.view.AboutActivity;
import com.ralsalia.weather.view.VersionInfoActivity;

public class DrawerBiz implements IDrawerBiz {
    /**
     * Shared by all instances and set only by changeTemperatureUnit; true when the last change
     * picked the C unit (stored as "1"), false until then.
     */
    public static boolean isUnitC = false;
    /**
     * Reused for every sidebar_menu_item_click event; each method clears it first so no click
     * value from an earlier call is sent along.
     */
    private Bundle clickParams = new Bundle();

    @Override
    public void openCityManager(Context context) {
        // Opened for a result with request code 0, so the calling Activity's onActivityResult sees
        // it close; the cast below throws if context is not an Activity.
        Intent intent = new Intent(context, CityManagerActivity.class);
        intent.putExtra("needBackToMainScreen", true);
        intent.putExtra("FROM", "home");

        ((Activity) context).startActivityForResult(intent, 0);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        // manage_city_pv is always logged, and manage_city_net_pv only when NetUtil reports a
        // network; both carry FROM = sidebar.
        Bundle params = new Bundle();
        params.putString("FROM", "sidebar");
        StatisticManager.getInstance().logEvent("manage_city_pv", params);
        boolean isNetConnected = NetUtil.isNetworkAvailable(context);
        if (isNetConnected) {
            StatisticManager.getInstance().logEvent("manage_city_net_pv", params);
        }

        clickParams.clear();
        clickParams.putString("click", "manage_city");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void changeTemperatureUnit(Context context, boolean initValue) {
        // The unit record is kept under location key "1" and saved alongside the preference values
        // below.
        UnitInfo unitInfo = new UnitInfo();
        unitInfo.setLocationKey("1");
        // initValue is the current setting and the stored value is its opposite: initValue true
        // gives isUnitC false, "unit" false and "settings_temp" = "0".
        boolean isUnitC = !initValue;
        DrawerBiz.isUnitC = isUnitC;
        // commit() writes synchronously, so each store already holds the new unit when the
        // broadcast and notification refresh below run.
        SharedPreferences.Editor edit = context.getSharedPreferences("weather", 0).edit();
        edit.putBoolean("unit", isUnitC);

        unitInfo.setIsUnitC(isUnitC);
        unitInfo.save(context);
        edit.commit();

        SharedPreferences.Editor mSharePreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The same value is also written to the "isUnnitccckry" file opened with
        // MODE_MULTI_PROCESS, so other processes reading that file get it too.
        SharedPreferences mSharePreferences = context.getSharedPreferences("isUnnitccckry", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mSharePreferencesEditor2 = mSharePreferences.edit();

        if (isUnitC) {
            mSharePreferencesEditor.putString("settings_temp", "1");
            mSharePreferencesEditor2.putString("settings_temp", "1");
        } else {

            mSharePreferencesEditor.putString("settings_temp", "0");
            mSharePreferencesEditor2.putString("settings_temp", "0");
        }
        mSharePreferencesEditor2.commit();
        mSharePreferencesEditor.commit();
        // Sent only after every store is committed, so receivers of UNIT_BROADCAST and the
        // refreshed notification read the new unit.
        Intent intent = new Intent("com.ralsalia.weather.UNIT_BROADCAST");
        WeatherApplication.getInstance().sendAppBroadcast(intent);
        FAStatsUtil.reportEvent("sidebar_temperature_change");
        WeatherNotificationManager.getInstance().refreshNotification(context);

        clickParams.clear();
        clickParams.putString("click", "temp_change");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void changeWindSpeedUnit(Context context, boolean initValue) {
        // Same flip as for temperature: initValue true gives "unitKm" false and
        // "settings_distance" = "0"; no broadcast or notification refresh follows.
        boolean isUnitKm = !initValue;
        SharedPreferences.Editor edit = context.getSharedPreferences("weather", 0).edit();
        edit.putBoolean("unitKm", isUnitKm);
        edit.commit();

        SharedPreferences.Editor mSharePreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (isUnitKm) {
            mSharePreferencesEditor.putString("settings_distance", "1");
        } else {
            mSharePreferencesEditor.putString("settings_distance", "0");
        }
        FAStatsUtil.reportEvent("sidebar_windspeed_change");
        mSharePreferencesEditor.commit();
        clickParams.clear();
        clickParams.putString("click", "wind_speed_change");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void openSettings(Context context) {
        FAStatsUtil.reportEvent("sidebar_settings_click");
        Intent intent = new Intent(context, SettingsActivity2.class);
        // overridePendingTransition must come right after startActivity to apply to this launch,
        // and the cast requires an Activity context.
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        clickParams.clear();
        clickParams.putString("click", "setting");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void openAbout2(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        FAStatsUtil.reportEvent("sidebar_about_click");
        // The about screen is opened by PrivacyPolicySDK with parameters from CommonUtils rather
        // than by starting an activity here.
        PrivacyPolicySDK.getInstance().openAbout(context, CommonUtils.getAboutParams(context));

        clickParams.clear();
        clickParams.putString("click", "about");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);

    }

    @Override
    public void openCustomize(Context context) {
        Intent intent = new Intent(context, WidgetCustomerActivity2.class);
        FAStatsUtil.reportEvent("sidebar_customize_click");
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        clickParams.clear();
        clickParams.putString("click", "customize");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void openFeedback(Context context) {

        Intent intent = new Intent(context, FeedbackActivity.class);
        FAStatsUtil.reportEvent("sidebar_feedback_click");
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        clickParams.clear();
        clickParams.putString("click", "feedback");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void openVersionInfo(Context context) {
        Intent intent = new Intent(context, VersionInfoActivity.class);
        FAStatsUtil.reportEvent("sidebar_version_info_click");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        clickParams.clear();
        clickParams.putString("click", "version_info");
        StatisticManager.getInstance().logEvent("sidebar_menu_item_click", clickParams);
    }

    @Override
    public void openAlarmSettings(Context context) {
        // Unlike the other drawer actions, this one logs no analytics event.
        Intent alarmSettingsIntent = new Intent(context, AlarmSettingActivity.class);
        context.startActivity(alarmSettingsIntent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }
}
