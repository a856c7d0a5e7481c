/*
 * Reacts to time tick, time set, time zone, locale and configuration broadcasts. When AppUtil
 * reports a new day, it sets the new-day flag, asks PictorialUpdater to show its last index and
 * starts ApplyPermissionService. If AppUtil.shouldUpdateWallpaper also holds, it sends the daily
 * statistics and stores the report time. On every matching broadcast, whether or not it is a new
 * day, it asks ServerConfigManager for server config and for notification packages whenever the
 * AppUtil checks allow.
 */
package com.ralsadex.joylockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralsadex.joylockscreen.config.ServerConfigManager;
import com.ralsadex.joylockscreen.notification.LockNotificationListenerService;
import com.ralsadex.joylockscreen.notification.setting.NotificationSettingHelper;
import com.ralsadex.joylockscreen.permissionapply.ApplyPermissionService;
import com.ralsadex.joylockscreen.settings.pictorial.SubscribeBean;
import com.ralsadex.joylockscreen.utils.AppUtil;
import com.ralsadex.joylockscreen.utils.JSONParserUtil;
import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;
import com.ralsadex.joylockscreen.wallpaper.PictorialUpdater;
import com.ralsadex.lockscreen.statistics.ReportData;
import com.ralsadex.lockscreen.statistics.StatisticsWrapper;

import java.util.List;

public class TimeChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null context or any other action falls through with no work. ACTION_TIME_TICK arrives
        // every minute and only reaches receivers registered at runtime, so while registered the
        // checks below run about once a minute.
        if (context != null && (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_CONFIGURATION_CHANGED.equals(action))) {
            LogUtils.e("sjh5", "TimeChangeBroadcastReceiver onReceive()  " + action);
            // Everything in this block runs only on the first matching broadcast of a new day, as
            // judged by AppUtil.isNewDay.
            if (AppUtil.isNewDay(context)) {
                SpUtils.setNewDay(true);
                PictorialUpdater.getInstance().showLastIndex();
                //申请权限
                Intent serviceIntent = new Intent(context, ApplyPermissionService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later the permission service is started in the foreground, because
                    // plain background service starts are restricted.
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                if (AppUtil.shouldUpdateWallpaper()) {
                    reportStatistics();
                    // The report time is written right after reportStatistics returns, within the
                    // same new-day pass.
                    SpUtils.setLastReportTime(System.currentTimeMillis());
                }
            }
            // These two requests are checked on every matching broadcast, not only on a new day;
            // the AppUtil checks decide how often a request is actually sent.
            if (AppUtil.shouldRequestServerConfig()) {
                ServerConfigManager.getInstance().requestServerConfig();
            }
            if (AppUtil.shouldRequestNotificationPkgs()) {
                ServerConfigManager.getInstance().requestNotificationPkgs();
            }
        }
    }

    /**
     * Sends one StatisticsWrapper event per setting or permission state. Boolean states become
     * "on"/"off", "Yes"/"No" or "On"/"Off" depending on the key, and the notification-enabled flag
     * is sent as "true" or "false".
     */
    private void reportStatistics() {
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), ReportData.KEY_ID_UNLOCK_TYPE, SpUtils.getUnlockType(LockApplication.getContext()));
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "privacy_protection_state", NotificationSettingHelper.getInstance().isPrivacyProtectionEnabled() ? "on" : "off");
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "joy_lockscreen_state", SpUtils.getJoyLockSwitch(LockApplication.getContext()) ? "on" : "off");
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), ReportData.KEY_NOTIFICATION_ENABLE, String.valueOf(NotificationSettingHelper.getInstance().isNotificationEnabled()));
        boolean hasNotificationPermission = SystemUtils.isNotificationListenerEnabled(LockApplication.getContext(), LockNotificationListenerService.class);
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "has_notification_permission", hasNotificationPermission ? "Yes" : "No");
        // The device model is sent only when the listener permission is missing, so that event
        // counts only the devices lacking it.
        if (!hasNotificationPermission) {
            StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "device_id_not_turn_on_notification_permission", AppUtil.getDeviceModel());
        }
        boolean isSystemLockOff = !SystemUtils.isSystemLockEnabled(LockApplication.getContext());
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "turn_off_system_lock", isSystemLockOff ? "Yes" : "No");
        // The model here is sent when the system lock is still enabled, the opposite case from the
        // event just before it.
        if (!isSystemLockOff) {
            StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "device_id_not_turn_off_system_lock", AppUtil.getDeviceModel());
        }
        boolean hasOverlayPermission = SystemUtils.canDrawOverlays(LockApplication.getContext());
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "has_overlay_permission", hasOverlayPermission ? "Yes" : "No");
        if (!hasOverlayPermission) {
            StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "device_id_not_turn_on_overlay_permission", AppUtil.getDeviceModel());
        }
        StatisticsWrapper.getInstance().onEvent(null, ReportData.EVENT_CLOSE_SCREEN_SAVER, SpUtils.isCloseScreenSaver() ? "on" : "off");
        StatisticsWrapper.getInstance().onEvent(null, "get_language", AppUtil.getLanguage3());
        StatisticsWrapper.getInstance().onEvent(null, "get_IMEI", AppUtil.getDeviceId2());
        StatisticsWrapper.getInstance().onEvent(LockApplication.getContext(), "call_without_lock", SpUtils.isCallWithoutLock() ? "on" : "off");
        StatisticsWrapper.getInstance().onEvent(null, ReportData.TOTAL_ACTIVE_USER_EVERY_DAY);
        StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SWITCH_STATE, SpUtils.isPictorialAutoSwitch() ? "Auto" : "Pause");
        StatisticsWrapper.getInstance().onEvent(null, ReportData.NETWORK_DATA_SWITCH_STATE, SpUtils.isNetworkDataEnabled()  ? "On" : "Off");
        StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_PICTURES_CHANGE_INTERVAL, AppUtil.getSwitchModeName(SpUtils.getSwitchMode()));
        // An empty saved JSON sends all six subscribe events. Otherwise entries 0 to 5 map in
        // order to travel, cool, fashion, life, food and people, and an event is sent only for a
        // subscribed entry. For example, if only entry 2 is subscribed, only FASHION is sent.
        if (!SpUtils.getSubscribeJson().equals("")) {
            List<SubscribeBean> subscribeBeans = JSONParserUtil.parseJsonArray(SpUtils.getSubscribeJson(), SubscribeBean.class);
            // A null parse result sends no subscribe events at all.
            if (subscribeBeans != null) {
                if (subscribeBeans.get(0).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_TRAVEL);
                }
                if (subscribeBeans.get(1).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_COOL);
                }
                if (subscribeBeans.get(2).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_FASHION);
                }
                if (subscribeBeans.get(3).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_LIFE);
                }
                if (subscribeBeans.get(4).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_FOOD);
                }
                if (subscribeBeans.get(5).isSubscribed()) {
                    StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_PEOPLE);
                }
            }
        } else {
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_TRAVEL);
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_COOL);
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_FASHION);
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_LIFE);
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_FOOD);
            StatisticsWrapper.getInstance().onEvent(null, ReportData.PICTORIAL_SUBSCRIBE_TYPE_PEOPLE);
        }
        // The last event reports whether usage stats access is granted.
        StatisticsWrapper.getInstance().onEvent(null, ReportData.HAS_APPLICATION_USAGE_STATE, SystemUtils.hasUsageStatsPermission(LockApplication.getContext()) ? "On" : "Off");
    }
}
