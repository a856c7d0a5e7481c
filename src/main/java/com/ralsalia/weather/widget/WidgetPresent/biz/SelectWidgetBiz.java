/*
 * Carries out the style choice made in WidgetStyleSelectActivity. Each apply method passes a style
 * constant and the widget id to the static applyWidgetStyle of the provider matching the flag,
 * stores the chosen type name in shared preferences under one key per widget size, sends an in-app
 * weather broadcast, then finishes the activity with RESULT_OK. The context is cast to Activity on
 * every call, so it must be the activity that created this object.
 */
package com.ralsalia.weather.widget.WidgetPresent.biz;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.widget.MiniWeatherWidget;
import com.ralsalia.weather.widget.NewWidget.NewWeatherWidget2x2;
import com.ralsalia.weather.widget.SwitchWidgetStyleBroadcastUtil;
import com.ralsalia.weather.widget.WeatherTctWidget;
import com.ralsalia.weather.widget.WeatherTimeWidget;
import com.ralsalia.weather.widget.WidgetPresent.ISelectWidget;
import com.ralsalia.widget.WeatherWidget;

public class SelectWidgetBiz implements ISelectWidget {
    /**
     * The activity passed in by WidgetStyleSelectActivity; held as a Context but cast to Activity
     * when finishing.
     */
    private Context mContext;

    public SelectWidgetBiz(Context context){
        mContext = context;
    }

    @Override
    public void applyType2x2One(int appWidgetId) {
        NewWeatherWidget2x2.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_1, appWidgetId);
        // One preference key per size, so the last style chosen for any 2x2 widget overwrites the
        // stored value.
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_2x2_type_key", "widget_2x2_type1");

        sendWeatherBroadcast(mContext);
        // Casts mContext to Activity; a non-Activity context would throw ClassCastException here,
        // after the style was already applied.
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void applyType2x2Two(int appWidgetId) {
        NewWeatherWidget2x2.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_2, appWidgetId);
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_2x2_type_key", "widget_2x2_type2");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x1TypeOne(int appWidgetId, String flag, boolean yellow) {
        // Only the two flag strings sent by onUseClick are recognised; any other string skips
        // applying a style but still saves the preference, broadcasts and finishes.
        if (flag.equals("from_4x1_t2_widget")){
            WeatherTctWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_1, appWidgetId, yellow);
        }else if (flag.equals("from_4x1_t3_widget")){
            WeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_1, appWidgetId, yellow);
        }
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x1_type_key", "widget_4x1_type1");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x1TypeTwo(int appWidgetId, String flag, boolean yellow) {
        if (flag.equals("from_4x1_t2_widget")){
            WeatherTctWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_2, appWidgetId, yellow);
        }else if (flag.equals("from_4x1_t3_widget")){
            WeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_2, appWidgetId, yellow);
        }
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x1_type_key", "widget_4x1_type2");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x1TypeThree(int appWidgetId, String flag, boolean yellow) {
        if (flag.equals("from_4x1_t2_widget")){
            WeatherTctWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_3, appWidgetId, yellow);
        }else if (flag.equals("from_4x1_t3_widget")){
            WeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X1_TYPE_3, appWidgetId, yellow);
        }
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x1_type_key", "widget_4x1_type3");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x2TypeOne(int appWidgetId, String flag, boolean yellow) {
        // The mini flag is tested first here; the two flags are distinct strings, so the order has
        // no effect.
        if (flag.equals("from_mini_widget")){
            MiniWeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_1, appWidgetId, yellow);
        }else if (flag.equals("from_time_widget")){
            WeatherTimeWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_1, appWidgetId, yellow);
        }
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x2_type_key", "widget_4x2_type1");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x2TypeTwo(int appWidgetId, String flag, boolean yellow) {
        if (flag.equals("from_mini_widget")){
            MiniWeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_2, appWidgetId, yellow);
        }else if (flag.equals("from_time_widget")){
            WeatherTimeWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_2, appWidgetId, yellow);
        }
        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x2_type_key", "widget_4x2_type2");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    @Override
    public void apply4x2TypeThree(int appWidgetId, String flag, boolean yellow) {
        if (flag.equals("from_mini_widget")){
            MiniWeatherWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_3, appWidgetId, yellow);
        }else if (flag.equals("from_time_widget")){
            WeatherTimeWidget.applyWidgetStyle(mContext, SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_4X2_TYPE_3, appWidgetId, yellow);
        }

        SharePreferenceUtils.getInstance().saveString(mContext, "widget_4x2_type_key", "widget_4x2_type3");

        sendWeatherBroadcast(mContext);
        finishWithAppWidgetId((Activity)mContext);
    }

    private void sendWeatherBroadcast(Context context){
        Intent broadcast = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
        // setPackage restricts delivery to receivers in this app's own package.
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra("weather", true);
        context.sendBroadcast(broadcast);
    }

    private void finishWithAppWidgetId(Activity activity){
        // Reads the id again from the activity's intent rather than from the apply argument; -1 is
        // used when the extra is missing, and the extras bundle must be present.
        int appWidgetId =  activity.getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Returning RESULT_OK with EXTRA_APPWIDGET_ID is the result form AppWidgetManager expects
        // from a widget configuration activity.
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }
}
