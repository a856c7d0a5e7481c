/*
 * Application-wide lifecycle hooks that keep the application's foreground flag and record how the
 * app was entered. When the app comes to the foreground, the flag is set and the top activity's
 * launching intent is classified for entry statistics. If MainActivity is on top, a forecast
 * counter is also incremented. Each created activity has its intent passed to IntentHelper for
 * reporting. Termination clears the flag again.
 */
package com.ralsalia.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.helper.IntentHelper;
import com.ralsalia.weather.helper.RemindHelper;
import com.ralsalia.weather.util.LogUtils;
import com.briteria.common.base.ActivityLifecycleLogger;
import com.briteria.common.base.ActivityStackHelper;

public class WeatherLifecycleDelegate implements ActivityLifecycleLogger.ApplicationLifecycleDelegate {


    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onTerminate(Context context) {
        // Undoes the flag set in onForeground, so readers of WeatherApplication see the app as not
        // in the foreground.
        WeatherApplication.getInstance().setForeground(false);



    }

    @Override
    public void onTrimMemory(Context context) {
    }

    @Override
    public void onForeground(Context context) {
        LogUtils.i("Weather", "weather life foreground");
        WeatherApplication.getInstance().setForeground(true);
        // The stack can be empty, giving null; then neither statistics nor the counter are
        // touched.
        Activity activity = ActivityStackHelper.getTopActivity();
        if (null != activity) {
            trackEntryStats(activity);
            if (activity instanceof MainActivity) {
                // This runs on every onForeground call while MainActivity is on top, so each
                // return from the background adds one more.
                RemindHelper.getInstance().incrementForcastCount(activity);
            }
        }
    }

    @Override
    public int getApplicationState() {
        // Reports 0 whatever the actual foreground state is.
        return 0;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        Intent intent = activity.getIntent();
        // An activity may have no intent; then nothing is reported for it.
        if (null != intent) {
            IntentHelper.reportIntentStatistics(intent);
        }
    }

    /**
     * Classifies the launch: an ACTION_MAIN intent with CATEGORY_LAUNCHER counts as an icon entry
     * and fires four events. Any other intent counts only if its "startfrompush" extra is exactly
     * "true". Everything else reports nothing.
     */
    private void trackEntryStats(Activity activity) {
        Intent intent = activity.getIntent();
        String action = intent.getAction();

        if (activity.getClass() == MainActivity.class) {
        }
        if (Intent.ACTION_MAIN.equals(action) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            FAStatsUtil.reportEvent("start_entry_ma_icon");
            StatisticManager.getInstance().onEvent("icon_enter_pv");



            Bundle bundle = new Bundle();
            bundle.putString("FROM", "icon");
            StatisticManager.getInstance().logEvent("home_pv",bundle);
            // The Bundle is cleared and refilled so the enter_app event carries only FROM=icon.
            bundle.clear();
            bundle.putString("FROM", "icon");
            StatisticManager.getInstance().logEvent("enter_app",bundle);
        } else {
            String stopWeather=intent.getStringExtra("startfrompush");
            // isEmpty covers both a missing and an empty extra before equals runs. The match is
            // case-sensitive, so "TRUE" or "1" reports nothing.
            if(!TextUtils.isEmpty(stopWeather)){
                if (stopWeather.equals("true")){

                    FAStatsUtil.reportEvent("start_entry_ma_push");
                }
            }

        }
    }

}
