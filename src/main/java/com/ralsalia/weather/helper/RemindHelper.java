/*
 * Decides when to show three guide popups (alert, daily forecast and lock screen) for features the
 * user has not switched on. Each guide keeps its shown count, last shown time and, for two of
 * them, an install-version marker in shared preferences. showRemindIfNeeded tries the guides in
 * that order and stops at the first that shows. Dismissing the alert popup tries forecast then
 * lock screen, and dismissing the forecast popup tries lock screen, so only one of these popups is
 * up at a time. Each guide shows at most five times, spaced by RemindUtils.getNextRemindTime from
 * its last time and step, and incrementForcastCount feeds the use count that unlocks the forecast
 * and lock-screen guides.
 */
package com.ralsalia.weather.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.ui.pop.PopAlertRemind;
import com.ralsalia.weather.ui.pop.PopForcastRemind;
import com.ralsalia.weather.ui.pop.PopLockScreenGuide2;
import com.ralsalia.weather.util.RemindUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.util.VersionUtils;

public class RemindHelper {
    /**
     * Eagerly created singleton with no fields; all of its state lives in shared preferences.
     */
    private static final RemindHelper INSTANCE = new RemindHelper();

    public static RemindHelper getInstance() {
        return INSTANCE;
    }

    private RemindHelper(){

    }

    //Alert Guide

    public boolean isAlertNewVersion(Context context) {
        // A missing key reads as 0, which is passed to RemindUtils.isNewForRemind like any stored
        // version code.
        int lastVersion = SharePreferenceUtils.getInstance().getInt(context,
                "key_last_install_alert_version", 0);
        return RemindUtils.isNewForRemind(context, lastVersion);
    }

    public boolean isForcastNewVersion(Context context) {
        int lastVersion = SharePreferenceUtils.getInstance().getInt(context,
                "key_last_install_forcast_version", 0);
        return RemindUtils.isNewForRemind(context, lastVersion);
    }

    /**
     * Stores the current version code so later calls to isAlertNewVersion compare against it;
     * tryShowAlertRemind calls this right after resetting the step.
     */
    public void saveAlertVersion(Context context){
        int version = VersionUtils.getVersionCode(context);
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_last_install_alert_version", version);
    }

    public void saveForcastVersion(Context context){
        int version = VersionUtils.getVersionCode(context);
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_last_install_forcast_version", version);
    }

    /**
     * The step is how many times the guide has been shown; the try methods stop at 5 and pass it
     * to RemindUtils.getNextRemindTime.
     */
    public void saveAlertStep(Context context, int step) {
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_alert_remind_step", step);
    }

    private int getAlertStep(Context context) {
        return getIntPref(context, "key_alert_remind_step");
    }

    public void saveForcastStep(Context context, int step) {
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_forcast_remind_step", step);
    }

    private int getForcastStep(Context context) {
        return getIntPref(context, "key_forcast_remind_step");
    }

    /**
     * Reads 0 when the forecast guide was never shown, and that 0 is the base handed to
     * getNextRemindTime for the first showing.
     */
    private long getForcastLastTime(Context context) {
        return SharePreferenceUtils.getInstance().getLong(context,
                "key_forcast_remind_last_time", 0L);
    }

    private void saveForcastLastTime(Context context, long time) {
        SharePreferenceUtils.getInstance().saveLong(context,
                "key_forcast_remind_last_time", time);
    }

    private void saveAlertLastTime(Context context, long time) {
        SharePreferenceUtils.getInstance().saveLong(context,
                "key_alert_remind_last_time", time);
    }

    private long getAlertLastTime(Context context) {
        return SharePreferenceUtils.getInstance().getLong(context,
                "key_alert_remind_last_time", 0L);
    }

    /**
     * 记录当前时间，作为48小时判断的起点
     * @param context
     */
    public void saveAlert48hTime(Context context) {
        long current = System.currentTimeMillis();
            SharePreferenceUtils.getInstance().saveLong(context,
                    "key_alert_48h", current);
    }

    public void saveLockscreenStep(Context context, int step) {
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_lockscreen_remind_step", step);
    }

    private int getLockscreenStep(Context context) {
        return getIntPref(context, "key_lockscreen_remind_step");
    }

    private long getLockscreenLastTime(Context context) {
        return SharePreferenceUtils.getInstance().getLong(context,
                "key_lockscreen_remind_last_time", 0L);
    }

    private void saveLockscreenLastTime(Context context, long time) {
        SharePreferenceUtils.getInstance().saveLong(context,
                "key_lockscreen_remind_last_time", time);
    }

    /**
     * With no saved start the stored time reads 0, so the difference is the whole clock value and
     * the check passes; 48 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int.
     */
    boolean isAlert48hElapsed(Context context) {
        long time = SharePreferenceUtils.getInstance().getLong(context,
                "key_alert_48h", 0L);
        return System.currentTimeMillis() - time > 48 * 60 * 60 * 1000;
    }

    /**
     * Counts forecast uses made while the forecast master switch is off; tryShowForcastRemind
     * needs it above 1 and tryShowLockscreenGuide above 0.
     */
    public void saveForcast3Times(Context context, int times) {
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_forcast_3times", times);
    }

    public void resetForcast3Times(Context context) {
        SharePreferenceUtils.getInstance().saveInt(context,
                "key_forcast_3times", 0);
    }

    public int getForcast3Times(Context context) {
        return SharePreferenceUtils.getInstance().getInt(context,
                "key_forcast_3times", 0);
    }

    /**
     * Uses 0 as the default, so step keys that were never written count as step 0.
     */
    public static int getIntPref(Context context, String key) {
        return SharePreferenceUtils.getInstance().getInt(context, key, 0);
    }

    /**
     * The forecast switches were changed by hand: the forecast guide counts its uses afresh.
     */
    public void refreshReminders(Context context) {
        // With the count back at 0, neither the forecast nor the lock-screen guide can show until
        // incrementForcastCount has run again.
        resetForcast3Times(context);
    }

    /**
     * Puts the forecast guide at the given step, counting its next remind time from now.
     */
    public void scheduleReminder(Context context, int step) {
        // Setting the last time to now makes the next showing wait for getNextRemindTime from this
        // moment; a step of 5 or more stops the guide.
        saveForcastStep(context, step);
        saveForcastLastTime(context, System.currentTimeMillis());
    }



    /**
     * 尝试弹出Alert引导
     * @execute 1、引导次数少于5次，且距记录时间超过48小时，并到达下次提醒时间
     *          2、Alert未打开
     *          3、是否有新版本
     */
        public boolean tryShowAlertRemind(Activity activity, View parent){
            // Returns true only when this call recorded a new step and asked for the popup.
            boolean needGuide = false;
        boolean enableAlert = AlertHelper.getInstance().isAlertEnabled(activity);
        // The whole guide is skipped once alerts are enabled, and its step and times stay as they
        // were.
        if (!enableAlert) {
                // On a new version the count restarts at 0 and the 48-hour wait restarts from now,
                // so the first showing for that version comes two days later at the earliest.
                if (isAlertNewVersion(activity)) {
                    //更新版本,重置状态
                    saveAlertStep(activity, 0);
                    saveAlertVersion(activity);
                    saveAlert48hTime(activity);
                }

                int step = getAlertStep(activity);
                boolean elapsed = isAlert48hElapsed(activity);

                //最多引导5次，并且48小时之后
                if (step < 5 && elapsed) {
                    // nextTime comes from the last shown time (0 before any showing) and the
                    // current step.
                    long nextTime = RemindUtils.getNextRemindTime(getAlertLastTime(activity), step);
                    long now = System.currentTimeMillis();
                    if (now - nextTime > 0) {
                        //弹出
                        saveAlertStep(activity, ++step);
                        saveAlertLastTime(activity, now);
                        showAlertPopup(activity, parent);
                        needGuide = true;
                    }
                }
            }
        return needGuide;
    }

    /**
     * 尝试弹出three time引导
     * @param activity
     * @param parent
     */
    public boolean tryShowForcastRemind(Activity activity, View parent){
        boolean needGuide = false;
        boolean enableForcast = ForcastHelper.getInstance().isMasterEnabled(activity);
        if (!enableForcast) {
            // A new version resets the use count too, so the forecast guide then needs two fresh
            // counted uses before it can show.
            if (isForcastNewVersion(activity)) {
                resetForcast3Times(activity);
                saveForcastStep(activity, 0);
                saveForcastVersion(activity);
            }
            int step = getForcastStep(activity);
            Log.d("new_install_time", getForcast3Times(activity) + "");
            // Needs at least two counted uses, for example a count of 2 after
            // incrementForcastCount ran twice with the forecast master switch off.
            if (step < 5 && getForcast3Times(activity) > 1) {
                long nextTime = RemindUtils.getNextRemindTime(getForcastLastTime(activity), step);
                long now = System.currentTimeMillis();
                if (now - nextTime > 0) {
                    //弹出
                    saveForcastStep(activity, ++step);
                    saveForcastLastTime(activity, now);
                    showForcastPopup(activity, parent);
                    needGuide = true;
                }
            }
        }
        return needGuide;
    }

    /**
     * 尝试弹出LockScreen 引导animation
     * @param activity
     */
    public boolean tryShowLockscreenGuide(Activity activity, View parent){
        boolean needGuide = false;
        boolean enableLockscreen = LockScreenFacade.getInstance().isLockEnabled(activity);
        if (!enableLockscreen) {
            // Nothing in this method resets the lock-screen step, so after five showings it stays
            // at 5 unless saveLockscreenStep is called elsewhere.
            int step = getLockscreenStep(activity);
            int times = getForcast3Times(activity);
            // One counted use is enough here, while the forecast guide needs two, so the
            // lock-screen guide can become eligible first.
            if (step < 5 && times > 0) {
                long nextTime = RemindUtils.getNextRemindTime(getLockscreenLastTime(activity), step);
                long now = System.currentTimeMillis();
                if (now - nextTime > 0) {
                    //弹出
                    saveLockscreenStep(activity, ++step);
                    saveLockscreenLastTime(activity, now);
                    showLockscreenPopup(activity, parent);
                    needGuide = true;
                }
            }
        }
        return needGuide;
    }

    //Alert Guide animation
    private void showAlertPopup(Activity activity, View parent){

        // Returns before building the popup for a finishing or destroyed activity; the caller has
        // already saved the step.
        if(activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final PopAlertRemind popup = new PopAlertRemind(activity);
        // Continues the chain on dismiss: forecast first, and lock screen only when the forecast
        // guide did not show.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!RemindHelper.getInstance().tryShowForcastRemind(activity, parent)){
                    RemindHelper.getInstance().tryShowLockscreenGuide(activity, parent);
                }
            }
        });
        // Showing is posted to the parent view's queue, so showAtLocation runs later on the UI
        // thread and not inside the caller.
        parent.post(new Runnable() {
            public void run() {
                popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
                FAStatsUtil.reportEvent("page_pop_forecastguide_popup");
                StatisticManager.getInstance().onEvent("warn_guide_popup_pv");
            }});
        // This event is sent when the popup is scheduled; the two inside run() are sent when it is
        // actually shown.
        FAStatsUtil.reportEvent("warnguide_popup");

    }

    private void showForcastPopup(Activity activity, View parent){

        if(activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        final PopForcastRemind popupForcast = new PopForcastRemind(activity);
        popupForcast.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After the forecast popup only the lock-screen guide is tried.
                RemindHelper.getInstance().tryShowLockscreenGuide(activity, parent);
            }
        });
        parent.post(new Runnable() {
            public void run() {
                popupForcast.showAtLocation(parent, Gravity.CENTER, 0, 0);
                FAStatsUtil.reportEvent("page_pop_forecastguide_popup");
                StatisticManager.getInstance().onEvent("daily_fcst_guide_popup_pv");
            }
        });

    }

    private void showLockscreenPopup(Activity activity, View parent){
        // An extra switch gates the popup; when it is off, tryShowLockscreenGuide has still
        // counted the step and time.
        if (!LockScreenSwitch.isEnabled()){
            return ;
        }
        // The popup is built before the activity check, so for a finishing activity it is
        // constructed but never shown.
        final PopLockScreenGuide2 popupLockscreen = new PopLockScreenGuide2(activity);
        if (activity.isFinishing() || activity.isDestroyed()){
            return;
        }
                parent.post(new Runnable() {
            public void run() {
            popupLockscreen.showAtLocation(parent, Gravity.CENTER, 0, 0);
            FAStatsUtil.reportEvent("page_pop_forecastguide_popup");
            }});

    }

    /**
     * 尝试显示引导
     * @param activity
     * @param parent
     */
    public void showRemindIfNeeded(Activity activity, View parent){
        // The order sets priority: alert, then forecast, then lock screen. A later guide runs only
        // if the earlier ones showed nothing, and the dismiss listeners carry the chain on.
        if (!tryShowAlertRemind(activity, parent)){
         if (!tryShowForcastRemind(activity, parent)){
             tryShowLockscreenGuide(activity, parent);
         }

        }
    }


    public void incrementForcastCount(Activity activity){
        // Counting happens only while the forecast master switch is off; once the switch is on,
        // the count is left as it was.
        int times = RemindHelper.getInstance().getForcast3Times(activity);
        boolean enableForcast = ForcastHelper.getInstance().isMasterEnabled(activity);
        if (!enableForcast)  {
            times++;
            RemindHelper.getInstance().saveForcast3Times(activity, times);
        }
    }

}
