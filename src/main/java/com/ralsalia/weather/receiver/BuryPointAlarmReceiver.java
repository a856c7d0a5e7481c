/*
 * Reports which home-screen widget kinds the user has placed when a broadcast with action
 * widget_bury_point_oneday_key arrives; any other action is ignored. The 1x1 provider is checked
 * by asking AppWidgetManager for its bound ids, and every other kind by the ID list
 * NewWidgetGsonHelper stores under a key such as widget_2x2_type1_list. Each kind with at least
 * one widget sends one FAStatsUtil event, so a user with one 2x2 type1 and one 4x2 type3 widget
 * produces exactly the WIDGET_2X2A_STATS_ENABLE and widget_mini_show events.
 */
package com.ralsalia.weather.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget1x1;
import com.ralsalia.weather.widget.NewWidget.NewWidgetGsonHelper;

import java.util.ArrayList;

public class BuryPointAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each check below is independent, so several events can be sent in one call, or none if
        // no widget is placed.
        if (intent.getAction().equals("widget_bury_point_oneday_key")) {

            if (hasWidgetInstances(NewWeatherWidget1x1.class, context)) {
                FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X1_STATS_ENABLE);
            }

            if (hasWidgetData("widget_2x2_type1_list", context)) {
                FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_2X2A_STATS_ENABLE);
            }

            if (hasWidgetData("widget_2x2_type2_list", context)) {
                FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_2X2B_STATS_ENABLE);
            }

            if (hasWidgetData("widget_4x1_type1_list", context)) {
                FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X1A_STATS_ENABLE);
            }

            if (hasWidgetData("widget_4x1_type2_list", context)) {
                FAStatsUtil.reportEvent("widget_tct_show");
            }

            if (hasWidgetData("widget_4x1_type3_list", context)) {
                FAStatsUtil.reportEvent("widget_weather_show");
            }

            if (hasWidgetData("widget_4x2_type1_list", context)) {
                FAStatsUtil.reportEvent(FAStatsUtil.WIDGET_4X2A_STATS_ENABLE);
            }

            if (hasWidgetData("widget_4x2_type2_list", context)) {
                FAStatsUtil.reportEvent("widget_time_show");
            }

            if (hasWidgetData("widget_4x2_type3_list", context)) {
                FAStatsUtil.reportEvent("widget_mini_show");
            }

        }
    }


    private boolean hasWidgetInstances(Class<?> widgetClazz, Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // getAppWidgetIds returns the ids bound to the provider named by widgetClazz; a null or
        // empty array means no instance is placed.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetClazz));
        return widgetIds != null && widgetIds.length > 0;
    }

    /**
     * Determine whether a certain widget is in use
     */
    private boolean hasWidgetData(String listKey, Context context) {
        // This reads the list the app's widget code saved under listKey, not AppWidgetManager;
        // null or empty counts as not in use.
        ArrayList<Integer> widgetIdList = NewWidgetGsonHelper.getWidgetIds(context, listKey);
        return widgetIdList != null && widgetIdList.size() > 0;
    }
}
