/*
 * Keeps a small weather widget in step with the app by turning broadcasts into background updates.
 * onReceive maps each handled action to an update mode: 0 for a plain redraw, 1 for the next-city
 * action, 2 for a manual refresh and 3 for a time update. startUpdate then runs a
 * MiniWidgetUpdateAsyncTask for that mode. The task loads weather for the city held in the static
 * cityKey and cityIndex, builds RemoteViews for the mode, and pushes them to every placed instance
 * of this widget. The views show either a forecast layout or a prompt about location, permission
 * or network. When the update ends, finishUpdate may send an animation broadcast carrying the
 * loaded icon.
 */
package com.ralsalia.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.PermissionActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.service.UpdateServiceX;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MiniWeatherWidget extends AppWidgetProvider {
    /**
     * cityKey and cityIndex are written only by saveCityState and read by every later update in the
     * process.
     */
    public static String cityKey = null;
    public static int cityIndex = 0;
    public static String lastUpdateCity = null;
    /**
     * Holds only the most recently started task; starting another replaces the reference without
     * cancelling the earlier task.
     */
    private MiniWidgetUpdateAsyncTask updateTask = null;
    /**
     * Set only by the WEATHER_BROADCAST branch of onReceive and read in finishUpdate, so the
     * animation broadcast can only follow an update started from this same provider instance after
     * that action. finishUpdate clears it again.
     */
    private boolean broadcastReceived = false;
    
    /**
     * Records a newly placed widget under the chosen style. This widget has one layout, so
     * yellow changes nothing here.
     */
    public static void applyWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle,
                                        int appWidgetId, boolean yellow) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, appWidgetId);
    }

    /**
     * Saves the style under this provider class as a whole rather than under one widget id.
     */
    public static void switchWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, MiniWeatherWidget.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first and dispatches the standard widget actions to onUpdate and the
        // other callbacks; the action checks below then run for every intent as well.
        super.onReceive(context, intent);
        int updateMode;
        if(null == intent){
            LogUtils.e("Weather", "MiniWeatherWidget onReceive.intent is null");
            return;
        }
        String action = intent.getAction();
        LogUtils.i("Weather", "onReceive. intent action : %s", action);
        if("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)){
            broadcastReceived = true;
            // A missing extra reads as false, so a WEATHER_BROADCAST without it sets
            // broadcastReceived but starts no update.
            Boolean isWeatherCall = intent.getBooleanExtra("weather", false);
            LogUtils.i("Weather", "WEATHER_BROADCAST : weather : %b", isWeatherCall);
            if(isWeatherCall){
                startUpdate(context, 0);
            }
        }else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action)
                || "com.ralsalia.weather.DELETE_CITY".equals(action)
                || Intent.ACTION_WALLPAPER_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || "com.ralsalia.weather.UNIT_BROADCAST".equals(action)
                || "action.settings.formatchanged".equals(action)){
            startUpdate(context, 0);
        }else if("com.ralsalia.weather.action.NEXT_CITY_MINIWIDGET_UPDATE".equals(action)){
            updateMode = 1;
            startUpdate(context, updateMode);
        }else if("com.ralsalia.weather.action.MINIWIDGET_REFRESH".equals(action)){
            // A manual refresh needs a connection. Without one, the branch only shows a toast and
            // leaves the widget unchanged.
            if(NetworkStatus.isNetworkConnected(context)){
                updateMode = 2;
                startUpdate(context, updateMode);
                // Besides drawing the refresh indicator in mode 2, this also calls the update
                // service's refreshOnLanguageChange.
                UpdateServiceX.getInstance().refreshOnLanguageChange();
            }else{
                WeatherApplication.getInstance();
                Context appContext = WeatherApplication.getAppContext();
                WeatherApplication.getInstance();
                Toast.makeText(appContext, WeatherApplication.getAppContext().getResources()
                        .getString(R.string.locate_connect_error), Toast.LENGTH_LONG).show(); 
            }
        }else if("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME".equals(action)){
            updateMode = 3;
            startUpdate(context, updateMode);
        }
    }

    /**
     * Does nothing beyond the base class; real redraws for ACTION_APPWIDGET_UPDATE come from the
     * onReceive branch.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    private void startUpdate(Context context, int mode) {
        // Every broadcast gets its own task, so updates from quick successive broadcasts can run
        // side by side.
        updateTask = new MiniWidgetUpdateAsyncTask(context, mode);
        updateTask.execute((Void[]) null);
    }
    /**
     * Supplies the hooks that WidgetUpdateAsyncTask calls: loadWeather, saveCityState,
     * pushWidgetUpdates and buildRemoteViews. Its fields carry the loaded icon and day flag
     * through to finishUpdate.
     */
    private class MiniWidgetUpdateAsyncTask extends WidgetUpdateAsyncTask{
        private Context context = null;
        private String weatherIcon = null;
        /**
         * Stays 0, and weatherIcon stays null, when no weather could be loaded.
         */
        private int isDayTime;
        private MiniWidgetUpdateAsyncTask(Context context, int mode) {
            super(context, mode);
            this.context = context;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Goes through finishUpdate, which sends the optional animation broadcast first and
            // then calls the base onPostExecute.
            finishUpdate((Void)result);
        }

        @Override
        protected void loadWeather(Context context, int mode) {
            Weather weather = null;
            // Any mode outside 0 to 3 loads nothing and pushes nothing.
            switch (mode) {
                case 0:
                case 1:
                case 2:
                case 3:
                	// All four modes load the same way; the mode only changes what
                	// pushWidgetUpdates builds.
                	weather = fetchWeather(context, cityKey, cityIndex, mode);
                	// Keeps the current icon and day flag for the animation broadcast. When
                	// fetchWeather returns null, the views are still pushed with null weather.
                	if(null != weather){
                		Current current = weather.getCurrent();
                		weatherIcon = current.getWeatherIcon();
                		isDayTime = current.getIsDayTime();
                	}
                	// When cityState is 2, no views are pushed, and the widget keeps whatever it
                	// last showed.
                	if(2 != cityState){
                		pushWidgetUpdates(context, mode, weather);
                	}
                    break;
                default:
                    break;
            }
        }

        /**
         * Stores into the static fields, not into fields of this task, so the chosen city outlives
         * the task and is read by the next loadWeather.
         */
        @Override
        protected void saveCityState(String cityKey, int index) {
            MiniWeatherWidget.cityKey = cityKey;
            MiniWeatherWidget.cityIndex = index;
        }

        @Override
        protected void pushWidgetUpdates(Context context, int mode, Weather weather) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every instance of this provider receives the same views. When no instance is placed,
            // the loop body never runs.
            int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                    context, MiniWeatherWidget.class));
            for (int id : appIds) {
                RemoteViews rView = null;
                // Modes 0, 1 and 3 build the full layout from cityState. Mode 2 builds only the
                // refresh indicator.
                switch (mode) {
                    case 0:
                    case 1:
                        rView = buildRemoteViews(context, cityState, weather);
                        break;
                    case 2:
                        rView = buildRefreshView(context);
                        break;
                    case 3:
                    	rView = buildRemoteViews(context, cityState, weather);
                    default:
                        break;
                }
                // buildRemoteViews returns null when weather or its city is missing in the data
                // state. Skipping the push then leaves each widget showing what it last showed.
                if(rView != null){
                	appWidgetManager.updateAppWidget(id, rView);
                }
            }
        }

        /**
         * The caller passes cityState as the cityIndex argument. A value of 1 builds the forecast
         * layout, and any other value builds the prompt layout.
         */
        @Override
        protected RemoteViews buildRemoteViews(Context context, int cityIndex,
                Weather weather) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.miniapp_widget_acc_layout);
            boolean enableSystemTimeFormat = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
            String settings_date_pattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            CharSequence dateStr = "";
            // Falls back to a fixed date pattern when the customization turns off the system
            // format or the system DATE_FORMAT setting is null or empty. The fallback is dd.MM for
            // the Alru time format and otherwise the locale's best pattern for d MMMM.
            if(!enableSystemTimeFormat || settings_date_pattern == null|| settings_date_pattern.equals(""))  {
                if(CustomizeUtils.isAlruTimeFormat(context)){
                    dateStr = "dd.MM";
                }else{
                    dateStr = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMMM");
                }
            }else{
                dateStr = settings_date_pattern;
                if(CustomizeUtils.isAlruTimeFormat(context)){
                    // With the Alru format on, the system pattern is passed through
                    // CommonUtils.getAlruSystemFormat.
                    dateStr = CommonUtils.getAlruSystemFormat(dateStr.toString());
                }
            }
            
            if (1 == cityIndex) {
                if(weather == null){
                    LogUtils.e("Weather", "MiniWeatherWidget.updateRemoteViews().weather is null.");
                    return null;
                }
                views.setImageViewResource(R.id.widget_bg, R.drawable.bg_widget_large);
                SharedPreferences sharedPref = context.getSharedPreferences("weather", 0);
                boolean isUnitC;
                String def_weather_unit_name = CustomizeUtils.getString(context, "def_weather_unit_name");
                // The customized unit name only sets the default for the stored unit preference.
                // With isUnitF an unset preference means Fahrenheit; otherwise an unset preference
                // means Celsius. A stored value always wins.
                if("isUnitF".equals(CustomizeUtils.splitQuotationMarks(def_weather_unit_name))){
                    isUnitC = sharedPref.getBoolean("unit", false);
                }else{
                    isUnitC = sharedPref.getBoolean("unit", true);
                }
                showLayoutState(views, 1);
                views.setTextViewText(R.id.miniapp_weather_desc,
                        weather.getCurrent().getWeatherText());  
                // Temperatures are held in Celsius. CommonUtils.c2f converts them for Fahrenheit
                // display, and deletaDec formats the Celsius value.
                if(isUnitC){
                    views.setTextViewText(R.id.miniapp_weather_temp, CommonUtils.deletaDec(weather.getCurrent()
                            .getTemperature()) + "°");
                }else{
                    views.setTextViewText(R.id.miniapp_weather_temp, CommonUtils.c2f(weather.getCurrent()
                            .getTemperature()) + "°");
                }
                    
                // for click refresh
                Intent refreshIntent = new Intent("com.ralsalia.weather.action.MINIWIDGET_REFRESH");
                // Limiting the broadcast to this package means only this app's receivers get the
                // refresh click.
                refreshIntent.setPackage(context.getPackageName());

                views.setOnClickPendingIntent(R.id.miniapp_ll_refresh,
                        PendingIntent
                                .getBroadcast(context, 0, refreshIntent, 0));
                
                RemoteViews mView = new RemoteViews(context.getPackageName(),
                        R.layout.widget_repose_acc_layout);
                // Clearing the slot before adding the idle refresh layout stops child views from
                // piling up, since RemoteViews addView appends to a container.
                views.removeAllViews(R.id.miniapp_layout_refresh);
                views.addView(R.id.miniapp_layout_refresh, mView);
                
                City city = weather.getCity();
                if(city == null){
                    LogUtils.e("Weather", "MiniWeatherWidget.updateRemoteViews(). city is null return.");
                    return null;
                }
                
                // The city's update time is read as epoch milliseconds. A non-numeric string makes
                // Long.parseLong throw NumberFormatException.
                long updateTime = Long.parseLong(city.getUpdateTime());
                String timeFormat;
                // The time part is appended to the date pattern. With dateStr dd.MM, a 24-hour
                // setting gives dd.MM HH:mm and a 12-hour setting gives dd.MM hh:mm:a.
                if(com.ralsalia.weather.util.CommonUtils.is24HourFormatFromSystemSetting(context)){
                    timeFormat = dateStr.toString() + " " + "HH:mm";
                } else {
                    timeFormat = dateStr.toString() + " " + "hh:mm:a";
                }
                
                LogUtils.i("Weather", "mini widget update time format = %s", timeFormat);
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
                String timeFormattedStr = sdf
                        .format(new Date(updateTime));
                
                views.setTextViewText(R.id.miniapp_tv_refresh_time,
                        context.getResources().getString(R.string.updated) + " " + timeFormattedStr);
                
                // location
                views.setTextViewText(R.id.miniapp_weather_city, city.getCityName());


                // Both rows are cleared first because addView appends; otherwise each update would
                // add another full set of columns.
                views.removeAllViews(R.id.miniapp_week_layout);
                views.removeAllViews(R.id.miniapp_forecast_layout);
                int count = weather.getDaysForecast().getDays().size();
                
                // Starts at index 1, so the first day entry gets no column; a list of 5 days gives
                // 4 columns. The week row and the forecast row get one child per day, in the same
                // order.
                for (int i = 1; i < count; i++) {
                    DaysForecast.Day day = weather.getDaysForecast()
                            .getDays().get(i);
                    
                    RemoteViews viewForecastWeek = new RemoteViews(context.getPackageName(),
                            R.layout.miniapp_forecast_week_view);
                    viewForecastWeek.setTextViewText(R.id.widget_tv_weekly, localizeWeekday(context, day.getWeek()));
                    views.addView(R.id.miniapp_week_layout, viewForecastWeek);

                    RemoteViews viewForecastDay = new RemoteViews(context.getPackageName(),
                            R.layout.miniapp_forecast_day_view);
                    if (isUnitC) {
                        viewForecastDay.setTextViewText(R.id.widget_tv_high,
                                CommonUtils.deletaDec(day.getHigh()) + "°");
                        viewForecastDay.setTextViewText(R.id.widget_tv_low,
                                CommonUtils.deletaDec(day.getLow()) + "°");
                    } else {
                        viewForecastDay.setTextViewText(R.id.widget_tv_high,
                                CommonUtils.c2f(day.getHigh()) + "°");
                        viewForecastDay.setTextViewText(R.id.widget_tv_low,
                                CommonUtils.c2f(day.getLow()) + "°");
                    }

                    viewForecastDay.setImageViewResource(R.id.widget_iv_icon,
                            IconBackgroundUtil.getWeatherWhiteIcon(day.getIcon()));
                    
                    views.addView(R.id.miniapp_forecast_layout, viewForecastDay);

                    // for click temperature
                    Intent tempIntent = new Intent("com.ralsalia.weather.action.NEXT_CITY_MINIWIDGET_UPDATE");
                    tempIntent.setPackage(context.getPackageName());
                    PendingIntent pendingIntentTemp = PendingIntent
                            .getBroadcast(context, 0, tempIntent, 0);
                    views.setOnClickPendingIntent(R.id.miniapp_fl_temp,
                            pendingIntentTemp);
                    views.setOnClickPendingIntent(R.id.miniapp_ll_city,
                            pendingIntentTemp);
                }
                
                //click to enter the app.

                Intent intentMain = new Intent(context, MainActivity.class);
                // The extras carry the city's location key into MainActivity. Request code 3 with
                // FLAG_UPDATE_CURRENT replaces the extras of an earlier matching PendingIntent,
                // because extras do not count when PendingIntents are matched.
                intentMain.putExtra("newCityKey", weather.getCity()
                        .getLocationKey());
                intentMain.putExtra("enterFromWeatherWidget", true);
                // NEW_TASK is required when starting an activity from outside an activity context.
                // CLEAR_TASK together with it starts MainActivity in a fresh task.
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntentMain = PendingIntent.getActivity(
                        context, 3,
                        intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
                
                views.setOnClickPendingIntent(R.id.miniapp_forecast_layout, pendingIntentMain);
                views.setOnClickPendingIntent(R.id.miniapp_week_layout, pendingIntentMain);
                
            } else {
                Intent n = null;
                PendingIntent pi = null;
                
                final Resources r = context.getResources();
                // Hides the info layout and shows the prompt layout. Which prompt appears depends
                // on network, then on permissions.
                showLayoutState(views, 0);
                CustomizeUtils.isMiddleManAvavible(context);
                // Counts as granted only when fine location, coarse location and the phone
                // permission check in CustomizeUtils all pass.
                boolean isPermissionAvailable = ActivityCompat.checkSelfPermission(context,
                        "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context,
                        "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                        && CustomizeUtils.isPhonePermissionChecked(context);

                ConnectivityManager cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                
                // No active network, or one that is not connected, counts as offline. In that case
                // the prompt opens the system settings, whatever the permission state.
                boolean isNetworkAvailable = (info != null && info.isConnected());
                if(isNetworkAvailable){
                    // With a connection and permissions, the prompt offers to add a location and
                    // opens MainActivity with no city extra.
                    if(isPermissionAvailable){
                        views.setTextViewText(R.id.miniapp_tv_no_data,
                                r.getString(R.string.miniapp_widget_no_location));
                        views.setTextViewText(R.id.miniapp_tv_no_data_desc,
                                r.getString(R.string.miniapp_widget_no_location_desc));
                        views.setTextViewText(R.id.miniapp_tv_setting,
                                r.getString(R.string.miniapp_widget_add_location).toUpperCase());
                        n = new Intent(context, MainActivity.class);
                        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        pi = PendingIntent.getActivity(context, 0, n, PendingIntent.FLAG_UPDATE_CURRENT);
                        views.setOnClickPendingIntent(R.id.miniapp_tv_setting, pi);
                    }else{
                        views.setTextViewText(R.id.miniapp_tv_no_data,
                                r.getString(R.string.miniapp_widget_no_permission));
                        views.setTextViewText(R.id.miniapp_tv_no_data_desc,
                                r.getString(R.string.miniapp_widget_no_permission_desc));
                        views.setTextViewText(R.id.miniapp_tv_setting,
                                r.getString(R.string.miniapp_widget_setting).toUpperCase());
                        n = new Intent(context, PermissionActivity.class);
                        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        pi = PendingIntent.getActivity(context, 0, n, 0);
                        views.setOnClickPendingIntent(R.id.miniapp_tv_setting, pi);
                    }
                }else{
                    views.setTextViewText(R.id.miniapp_tv_no_data,
                            r.getString(R.string.miniapp_widget_no_data));
                    views.setTextViewText(R.id.miniapp_tv_no_data_desc,
                            r.getString(R.string.miniapp_widget_no_data_desc));
                    views.setTextViewText(R.id.miniapp_tv_setting,
                            r.getString(R.string.miniapp_widget_setting).toUpperCase());
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    PendingIntent pi_settings = PendingIntent.getActivity(context, 0, intent, 0);
                    views.setOnClickPendingIntent(R.id.miniapp_tv_setting, pi_settings);
                }
            }

            return views;
        }
        
        /**
         * Builds a fresh base layout whose refresh slot holds the refresh-progress layout.
         * updateAppWidget replaces the whole widget view with it, so the rest of the layout shows
         * its defaults until the next full build.
         */
        public RemoteViews buildRefreshView(Context context){
            RemoteViews miniWeatherView = new RemoteViews(context.getPackageName(),
                    R.layout.miniapp_widget_acc_layout);
            RemoteViews mView = new RemoteViews(context.getPackageName(), R.layout.widget_refresh_acc_layout);
            miniWeatherView.removeAllViews(R.id.miniapp_layout_refresh);
            miniWeatherView.addView(R.id.miniapp_layout_refresh, mView);
            return miniWeatherView;
        }
        
        /**
         * The argument uses the same values as buildRemoteViews' selector. 0 shows the
         * add-location block and hides the info block, 1 does the reverse, and any other value
         * changes neither.
         */
        private void showLayoutState(RemoteViews views, int cityIndex){
            switch (cityIndex) {
                case 0:
                    views.setInt(R.id.miniapp_addlocation_layout, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.miniapp_info_layout, "setVisibility", View.GONE);
                    break;
                case 1:
                    views.setInt(R.id.miniapp_addlocation_layout, "setVisibility", View.GONE);
                    views.setInt(R.id.miniapp_info_layout, "setVisibility", View.VISIBLE);                    
                    break;               
                default:
                    break;
            }
        }
        
        /**
         * Maps an English three-letter weekday found anywhere in the string to the entry at the
         * same index of weather_weekly. For example, Tue picks index 1. The array must follow the
         * Mon to Sun order of eng and have at least seven entries. When several abbreviations
         * match, the last one wins. When none match, the input comes back unchanged. weekday must
         * not be null.
         */
        private String localizeWeekday(Context context, String weekday) {
            String[] eng = new String[] {
                    "Mon",
                    "Tue",
                    "Wed",
                    "Thu",
                    "Fri",
                    "Sat",
                    "Sun"
            };
            String localWeekday = null;
            String[] localWeek = context.getResources().getStringArray(R.array.weather_weekly);
             for (int i = 0; i < eng.length; i++) {
                if(weekday.contains(eng[i])){
                    localWeekday = localWeek[i];
                }
            }
             
             if(localWeekday != null)
                 return localWeekday;
             else {                
                 return weekday;
             }
        }

        /**
         * Sends the animation broadcast only after an update started by WEATHER_BROADCAST, and
         * only when the widget-animation preference is on (it defaults to off). The icon and day
         * flag come from loadWeather, so they are null and 0 when no weather was loaded.
         */
        protected void finishUpdate(Void result) {
            if(broadcastReceived){
                SharedPreferences sharedPreferences = PreferenceManager.
    	                getDefaultSharedPreferences(context);
                if(sharedPreferences.getBoolean("settings_widget_animation", false)){
                	Intent startAnimation = new Intent("com.ralsalia.weather.START_ANIMATION");
            		startAnimation.putExtra("icon", weatherIcon);
                	startAnimation.putExtra("isdaytime", isDayTime);        
            		// Sent only to this fixed external package, so no other app receives the
            		// animation request.
            		startAnimation.setPackage("com.ralsadex.android.launcher");
            		context.sendBroadcast(startAnimation);
                }
            }
            // The flag is cleared whether or not the broadcast was sent, so later tasks from this
            // provider instance send nothing until WEATHER_BROADCAST arrives again.
            broadcastReceived = false;
        	super.onPostExecute(result);
        }
    }
}
