/*
 * Draws a 2x2 home-screen weather widget in two layouts, picking each widget instance's layout
 * from the id lists kept by NewWidgetGsonHelper. Broadcasts reach onReceive, which hands them to
 * handleBroadcast. That starts a New2x2WidgetAsyncTask with a type code; the task loads the stored
 * weather and pushWidgetUpdates redraws every instance of this provider. For each id, buildViews
 * picks the layout, fills the type-specific part and then lets bindViews add the shared fields and
 * click actions. applyWidgetStyle, switchWidgetStyle and onDeleted keep the two id lists in step
 * with the instances that exist.
 */
package com.ralsalia.weather.widget.NewWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherRepository;
import com.ralsalia.weather.service.UpdateServiceX;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;
import com.ralsalia.weather.widget.SwitchWidgetStyleBroadcastUtil;
import com.ralsalia.weather.widget.WidgetUpdateAsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class NewWeatherWidget2x2 extends AppWidgetProvider {
    /**
     * Set on each loadWeather call; the repository is built over the local data source only.
     */
    private WeatherRepository weatherRepository;
    /**
     * Holds only the most recently started task; executeTask replaces it on every call and nothing
     * here reads or cancels the earlier one.
     */
    private New2x2WidgetAsyncTask asyncTask;

    private class widget2x2Receiver extends BroadcastReceiver {
        NewWeatherWidget2x2 owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            owner.handleBroadcast(context, intent);
        }
    }

    /**
     * Static, so the values are shared by every provider instance and task in the process; only
     * saveCityState writes them.
     */
    public static String lastRequestKey = null;
    public static int lastRequestType = 0;

    /**
     * Task started by executeTask, whose type code picks the work: 0, 1 and 3 redraw from loaded
     * weather and 2 shows the refreshing indicator. It draws per widget id through
     * createWidgetViews, because the layout depends on which id list holds each widget.
     */
    private class New2x2WidgetAsyncTask extends WidgetUpdateAsyncTask {

        public New2x2WidgetAsyncTask(Context context, int type) {
            super(context, type);
        }

        @Override
        protected void loadWeather(final Context context, final int type) {
            Log.d("", "loadWeather: ");
            // Type codes outside 0 to 3 load nothing and leave every widget unchanged.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    LocalWeatherDataSource localWeatherDataSource = LocalWeatherDataSource.getInstance();
                    // Weather is read only from local storage here; fetching new data is started
                    // in the refresh branch of handleBroadcast.
                    weatherRepository = WeatherRepository.getInstance(localWeatherDataSource);
                    // Every redraw follows a change of the stored weather, so the set is read
                    // again rather than taken from the repository's cache.
                    weatherRepository.setStale(true);
                    weatherRepository.getWeathers(new WeatherDataSource.GetWeathersCallBack() {
                        @Override
                        public void onWeathersLoaded(WeatherSet weatherSet) {
                            // Only the first weather of the set is drawn, on every instance; a
                            // null there skips the redraw.
                            final Weather weather = weatherSet.getWeather(0);
                            // A refresh task (type 2) only shows the refreshing indicator
                            if (weather != null && 2 != refreshType) {
                                pushWidgetUpdates(context, type, weather);
                            }
                        }

                        @Override
                        public void onLoadFailed(String message) {
                            LogUtils.e("Weather", message);
                        }
                    });

                    break;
            }

        }

        @Override
        protected void saveCityState(String lastRequestedWeather, int type) {
            lastRequestKey = lastRequestedWeather;
            lastRequestType = type;
        }

        /**
         * Redraws every instance of this provider, not only the ids named in a broadcast. A null
         * RemoteViews, which buildViews returns for null weather or for an id in neither type
         * list, leaves that instance as it was.
         */
        @Override
        protected void pushWidgetUpdates(Context context, int type, Weather weather) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName provider = new ComponentName(context, NewWeatherWidget2x2.class);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(provider);
            for (int widgetId : widgetIds) {
                RemoteViews remoteViews = null;
                switch (type) {
                    case 0:
                    case 1:
                        // createWidgetViews ignores its type argument, so passing refreshType here
                        // draws the same as passing type.
                        remoteViews = createWidgetViews(context, refreshType, weather, widgetId);
                        break;
                    case 2:
                        // The refreshing layout goes into the refresh container of a freshly
                        // inflated layout with no weather fields; the next full redraw puts the
                        // response layout back through bindViews.
                        remoteViews = NewWidgetDataGetHelp.showRefreshLayout(context, createRemoteViews(context, widgetId), R.id.widget_2x2_main_refresh_icon_layout);
                        break;
                    case 3:
                        remoteViews = createWidgetViews(context, refreshType, weather, widgetId);
                        break;
                }

                if (remoteViews != null) {
                    appWidgetManager.updateAppWidget(widgetId, remoteViews);
                }
            }
        }

        protected RemoteViews createWidgetViews(Context context, int type, Weather weather, int widgetId) {
            return buildViews(context, weather, widgetId);
        }

        /**
         * Returns null; this class draws per widget id through createWidgetViews instead, because
         * the layout differs between ids.
         */
        @Override
        protected RemoteViews buildRemoteViews(Context context, int type, Weather weather) {
            return null;
        }
    }

    /**
     * super.onReceive routes framework widget actions to onUpdate, onDeleted, onEnabled and
     * onDisabled; since onUpdate is empty, drawing for update requests happens only through
     * handleBroadcast.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        handleBroadcast(context, intent);

    }

    /**
     * Starts a new task on each call with the given type code. An exception while starting it is
     * printed and swallowed, so a failed start does not escape the broadcast.
     */
    private void executeTask(Context context, int type) {
        asyncTask = new New2x2WidgetAsyncTask(context, type);
        try {
            asyncTask.execute((Void[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps actions to task types. A weather broadcast whose "weather" extra is true gives 0, as do
     * framework updates and the update, city deletion, wallpaper, unit, custom-change and format
     * actions. The next-city action gives 1, and the refresh action gives 2 when a network is
     * available. A null intent or any other action starts nothing.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || "com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
                // The time is written when none is stored or the stored one is more than 86400000
                // ms (24 hours) old, so it changes at most once a day: one stored 25 hours ago is
                // replaced, one stored 3 hours ago is kept.
                long showTime = SharePreferenceUtils.getInstance().getLong(context, "widget_2x2_show_time", 0);
                if (showTime == 0 || System.currentTimeMillis() - showTime > 86400000L) {
                    SharePreferenceUtils.getInstance().saveLong(context, "widget_2x2_show_time", System.currentTimeMillis());
                }
            }
            if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {

                // A missing extra counts as false, so no redraw runs.
                Boolean isWeatherReceiver = intent.getBooleanExtra("weather", false);
                LogUtils.i("Weather", "WEATHER_BROADCAST : weather : %b", isWeatherReceiver);
                if (isWeatherReceiver) {
                    executeTask(context, 0);
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action) ||
                    "com.ralsalia.weather.DELETE_CITY".equals(action) || Intent.ACTION_WALLPAPER_CHANGED.equals(action) ||
                    "com.ralsalia.weather.UNIT_BROADCAST".equals(action) || "android.intent.action.MINI_WIDGET_CUSTOM_CHANGE".equals(action) ||
                    "action.settings.formatchanged".equals(action)) {
                executeTask(context, 0);

            } else if ("android.intent.action.NEXT_CITY_MINIWIDGET_UPDATE".equals(action)) {
                executeTask(context, 1);
            } else if ("android.intent.action.2x2WIDGET_REFRESH".equals(action)) {
                // With a network, type 2 shows the refreshing indicator and the update service
                // fetches new data; without one, only the toast appears and the widgets stay
                // unchanged.
                if (NetworkStatus.isNetworkAvailable(context)) {
                    executeTask(context, 2);
                    UpdateServiceX.getInstance().startUpdate();
                }else{
                    Toast.makeText(WeatherApplication.getInstance().getContext(), WeatherApplication.getInstance().getContext().getResources().getString(R.string.locate_connect_error), Toast.LENGTH_LONG).show();
                }
            }

        }


    }

    /**
     * Sets the unfilled layout for the chosen style on one instance and appends its id to that
     * style's list. The id is not removed from the other list; if it ends up in both,
     * getWidgetType reports type 1 because it checks that list first.
     */
    public static void applyWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = null;
        if (widgetStyle == SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_1) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget2x2);
            NewWidgetGsonHelper.addWidgetId(context, "widget_2x2_type1_list", appWidgetId);
        } else if (widgetStyle == SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_2) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget_2x2_type_2);
            NewWidgetGsonHelper.addWidgetId(context, "widget_2x2_type2_list", appWidgetId);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Moves every recorded id into the chosen style's list and empties the other, then sets the
     * unfilled layout on every instance of this provider. Example: type 1 list [5] and type 2 list
     * [7, 9], switched to type 2, become [] and [7, 9, 5]. Instances show no weather until the
     * next task redraws them.
     */
    public static void switchWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, NewWeatherWidget2x2.class));
        RemoteViews views = null;
        ArrayList<Integer> firstList = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type1_list");
        ArrayList<Integer> secondList = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type2_list");
        if (widgetStyle == SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_1) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget2x2);
            firstList.addAll(secondList);
            secondList.clear();
        } else if (widgetStyle == SwitchWidgetStyleBroadcastUtil.WidgetSelectType.SWITCH_2X2_TYPE_2) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget_2x2_type_2);
            secondList.addAll(firstList);
            firstList.clear();
        }
        NewWidgetGsonHelper.saveWidgetIds(context, "widget_2x2_type1_list", firstList);
        NewWidgetGsonHelper.saveWidgetIds(context, "widget_2x2_type2_list", secondList);
        for (int appWidgetId : appWidgetIDs) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Left empty: onReceive also passes framework update requests to handleBroadcast, which starts
     * the redraw.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    }

    /**
     * Fills three forecast columns whose view ids are looked up by name, week_tv_day1 through
     * weather_tv_day3, from days 1 to 3 of the forecast, so the day list needs at least four
     * entries and entry 0 is not shown. Each column gets the weekday text, a "low°- high°" range
     * in the chosen unit and a white weather icon.
     */
    private void fillWeeklyForecast(Context context, RemoteViews views, Weather weather, boolean isCelsius) {
        Resources resources = context.getResources();
        for (int i = 1; i < 4; i++) {
            String weekly = "week_tv_day" + i;
            String icon = "weather_iv_day" + i;
            String tempe = "weather_tv_day" + i;
            int weeklyId = resources.getIdentifier(weekly, "id", context.getPackageName());
            int iconId = resources.getIdentifier(icon, "id", context.getPackageName());
            int tempeId = resources.getIdentifier(tempe, "id", context.getPackageName());
            DaysForecast.Day day = weather.getDaysForecast().getDays().get(i);
            views.setTextViewText(weeklyId, CommonUtils.getWeekly(context, day.getWeek()));
            if (isCelsius) {
                views.setTextViewText(tempeId, CommonUtils.deletaDec(day.getLow()) + "°- " + CommonUtils.deletaDec(day.getHigh()) + "°");
            } else {
                views.setTextViewText(tempeId, CommonUtils.c2f(day.getLow()) + "°- " + CommonUtils.c2f(day.getHigh()) + "°");
            }
            views.setImageViewResource(iconId, IconBackgroundUtil.getWeatherWhiteIcon(day.getIcon()));
        }
    }

    /**
     * Every id in the batch is taken. Every occurrence of each is removed from both lists, so
     * duplicates left by addWidgetId go as well.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        ArrayList<Integer> type1List = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type1_list");
        ArrayList<Integer> type2List = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type2_list");
        for (int appWidgetId : appWidgetIds) {
            Iterator<Integer> iterator1 = type1List.iterator();
            while (iterator1.hasNext()) {
                if (iterator1.next().equals(appWidgetId)) {
                    iterator1.remove();
                }
            }
            Iterator<Integer> iterator2 = type2List.iterator();
            while (iterator2.hasNext()) {
                if (iterator2.next().equals(appWidgetId)) {
                    iterator2.remove();
                }
            }
        }
        NewWidgetGsonHelper.saveWidgetIds(context, "widget_2x2_type1_list", type1List);
        NewWidgetGsonHelper.saveWidgetIds(context, "widget_2x2_type2_list", type2List);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }


    /**
     * Fills the fields both layouts share and sets two click actions. The refresh container gets
     * the response layout, which replaces a refreshing indicator left by a type 2 run.
     */
    private void bindViews(RemoteViews views, Weather weather, Context context) {
        NewWidgetDataGetHelp.setCityName(views, weather, R.id.widget_2x2_location_tv);
        NewWidgetDataGetHelp.setTemperatureText(weather, context, views, R.id.widget_2x2_temper_tv);
        NewWidgetDataGetHelp.showResponseRefreshLayout(context, views, R.id.widget_2x2_main_refresh_icon_layout);
        NewWidgetDataGetHelp.setWeatherIcon(weather, views, R.id.widget_2x2_weather_iv);
        NewWidgetDataGetHelp.setUpdatedTime(context, weather, views, R.id.widget_refresh_time_tv);

        // Tapping the refresh area sends this package-scoped action, which handleBroadcast turns
        // into a type 2 task.
        Intent i = new Intent("android.intent.action.2x2WIDGET_REFRESH");
        i.setPackage(context.getPackageName());
        PendingIntent refreshIntent;
        refreshIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        views.setOnClickPendingIntent(R.id.widget_2x2_main_refresh_icon_layout, refreshIntent);

        Intent launchMain = MainActivity.getLaunchIntent(context);
        launchMain.putExtra("newCityKey", weather.getCity().getLocationKey());
        launchMain.putExtra("needBackToMainScreenFromTctWidget", true);
        launchMain.putExtra("faeFromTimeWidget", true);
        launchMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchMain.putExtra("enter_app", "widget");
        // Every instance uses request code 1 with an equal intent, and extras do not count toward
        // PendingIntent equality, so all instances share one PendingIntent; FLAG_UPDATE_CURRENT
        // makes the city key from the latest redraw apply to all of them.
        PendingIntent launchMainPendingIntent = PendingIntent
                .getActivity(context, 1, launchMain, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_2x2_whole_rl, launchMainPendingIntent);
    }


    /**
     * Returns "widget_2x2_type1" or "widget_2x2_type2" according to which stored list holds the
     * id, checking type 1 first. Returns "" when neither list holds it or a list is null.
     */
    private String getWidgetType(Context context, int appWidgetId) {
        ArrayList<Integer> type1List = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type1_list");
        ArrayList<Integer> type2List = NewWidgetGsonHelper.getWidgetIds(context, "widget_2x2_type2_list");
        if (type1List == null || type2List == null) {
            return "";
        }
        if (type1List.contains(appWidgetId)) {
            return "widget_2x2_type1";
        } else if (type2List.contains(appWidgetId)) {
            return "widget_2x2_type2";
        }
        return "";
    }

    /**
     * Inflates the layout matching the id's stored type; an id with no type gives null, which
     * callers treat as nothing to draw.
     */
    private RemoteViews createRemoteViews(Context context, int appWidgetId) {
        RemoteViews views = null;
        String type = getWidgetType(context, appWidgetId);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (type.equals("widget_2x2_type1")) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget2x2);
        } else if (type.equals("widget_2x2_type2")) {
            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget_2x2_type_2);
        }
        return views;
    }

    /**
     * Returns null for null weather or for an id in neither list. The unit comes from the stored
     * "unit" preference; its default is false (not Celsius) when the customization value
     * "def_weather_unit_name", with quotation marks stripped, is "isUnitF", and true otherwise.
     */
    private RemoteViews buildViews(Context context, Weather weather, int appWidgetId) {
        if (weather == null) {
            return null;
        }
        RemoteViews views = createRemoteViews(context, appWidgetId);
        if (views == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        boolean isCelsius = false;
        String weatherUnitString = CustomizeUtils.getString(context, "def_weather_unit_name");
        if ("isUnitF".equals(CustomizeUtils.splitQuotationMarks(weatherUnitString))) {
            isCelsius = sp.getBoolean("unit", false);
        } else {
            isCelsius = sp.getBoolean("unit", true);
        }
        String type = getWidgetType(context, appWidgetId);
        if (type.equals("widget_2x2_type1")) {
            // The tag is language-country, e.g. "en-us". Any tag containing "id" gets
            // dot-separated clock formats such as 24-hour "HH.mm".
            if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase()).contains("id")) {
                views.setCharSequence(R.id.weather_widget_2x2_t1_time_tv, "setFormat24Hour", "HH.mm");
                views.setCharSequence(R.id.weather_widget_2x2_t1_time_tv, "setFormat12Hour", CommonUtils.get12ModeFormat("h.mm aa", (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
            } else {
                // Other locales override only the 12-hour format; the 24-hour format stays as the
                // layout sets it.
                views.setCharSequence(R.id.weather_widget_2x2_t1_time_tv, "setFormat12Hour", CommonUtils.get12ModeFormat(null, (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
            }
            applyType1Layout(views);
        } else if (type.equals("widget_2x2_type2")) {
            // Only type 2 shows the three-day forecast; type 1 shows the clock instead.
            fillWeeklyForecast(context, views, weather, isCelsius);
            applyType2Layout(views);
        }
        // Shared fields are bound last for both layouts, after the type-specific part.
        bindViews(views, weather, context);
        return views;
    }

    /**
     * Shows the whole widget container and hides the weather_2x2_t1_no_date view; it is reached
     * only once weather is non-null.
     */
    private void applyType1Layout(RemoteViews views) {
        views.setInt(R.id.widget_2x2_whole_rl, "setVisibility", View.VISIBLE);
        views.setInt(R.id.weather_2x2_t1_no_date, "setVisibility", View.GONE);
    }

    private void applyType2Layout(RemoteViews views) {
        views.setInt(R.id.widget_2x2_whole_rl, "setVisibility", View.VISIBLE);
        views.setInt(R.id.weather_2x2_t2_no_date, "setVisibility", View.GONE);
    }
}
