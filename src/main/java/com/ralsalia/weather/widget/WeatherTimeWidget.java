/*
 * Redraws every placed clock-and-weather widget of this provider when one of its broadcasts
 * arrives. onReceive maps actions to update types 0, 1 and 3, and startUpdate replaces any running
 * TimeWidgetUpdateAsyncTask with a new one. That task fetches weather for the city in the static
 * cityKey and cityIndex, then builds one RemoteViews set per widget id. The build shows city and
 * temperature, or a no-city panel whose tap target depends on granted permissions. It then tints
 * the text and picks the icon set by background tone, and sets the date and time patterns.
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
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.PermissionActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;

import java.util.Calendar;
import java.util.Locale;

public class WeatherTimeWidget extends AppWidgetProvider {
    public final String tag = "WeatherTimeWidget";

    /**
     * These statics are separate from those of WeatherTctWidget, so each provider keeps and cycles
     * its own city.
     */
    public static String cityKey = null;
    public static int cityIndex = 0;
    private TimeWidgetUpdateAsyncTask updateTask = null;

    /**
     * Records a newly placed widget under the chosen style. This widget has one layout, so
     * yellow changes nothing here.
     */
    public static void applyWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle,
                                        int appWidgetId, boolean yellow) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, appWidgetId);
    }

    public static void switchWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, WeatherTimeWidget.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null) {
            LogUtils.e("Weather", "WeatherTimeWidget onReceive() has an error because of intent is null.");
            return;
        }
        String action = intent.getAction();
        LogUtils.i("Weather", "WeatherTimeWidget onReceive(). intent : %s", action);
        // Redraws only when the boolean extra "weather" is true; a missing extra reads false and
        // is ignored.
        if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
            Boolean weather = intent.getBooleanExtra("weather", false);
            LogUtils.i("Weather", "WeatherTimeWidget received WEATHER_BROADCAST. weather : %b", weather);
            if (weather) {
                startUpdate(context, 0);
            }
        }else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action)
                || "com.ralsalia.weather.DELETE_CITY".equals(action)
                || Intent.ACTION_WALLPAPER_CHANGED.equals(action)
                || "com.ralsalia.weather.UNIT_BROADCAST".equals(action)
                || "action.settings.formatchanged".equals(action)){
            startUpdate(context, 0);
        }else if("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME".equals(action)){
            startUpdate(context, 3);
        }else if("com.ralsalia.weather.action.NEXT_CITY_TIMEWIDGET_UPDATE".equals(action)){
            // Sent by tapping the date or the info row (see buildRemoteViews). Type 1 lets
            // fetchWeather move to the next city.
            startUpdate(context, 1);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Cancels the task this instance last started before running the new one, so overlapping
     * requests leave only the newest to redraw.
     */
    private void startUpdate(Context context, int updateType) {
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        updateTask = new TimeWidgetUpdateAsyncTask(context, updateType);
        updateTask.execute((Void[]) null);
    }

    private class TimeWidgetUpdateAsyncTask extends WidgetUpdateAsyncTask<Void, Weather, Void> {
        public TimeWidgetUpdateAsyncTask(Context context, int updateType) {
            super(context, updateType);
        }

        @Override
        protected void loadWeather(Context context, int updateType) {
            // No refresh type exists here, and any type other than 0, 1 or 3 fetches and draws
            // nothing.
            switch (updateType) {
                case 0:
                case 1:
				case 3:
                    Weather weather = fetchWeather(context, WeatherTimeWidget.cityKey, WeatherTimeWidget.cityIndex, updateType);
                    // A cityState of 2 skips the redraw and leaves the widgets unchanged.
                    if (2 != cityState) {
                        pushWidgetUpdates(context, updateType, weather);
                    }
                    break;
            }
        }

        @Override
        protected void saveCityState(String newCityKey, int newCityIndex) {
            // Stores the new selection in the statics so the next task starts from it.
            WeatherTimeWidget.cityKey = newCityKey;
            WeatherTimeWidget.cityIndex = newCityIndex;
        }

        @Override
        protected void pushWidgetUpdates(Context context, int updateType, Weather weather) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName myComp = new ComponentName(context, WeatherTimeWidget.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(myComp);
            // Every placed widget of this provider gets the same views; with none placed, the loop
            // does nothing.
            for (int widgetId : appWidgetIds) {
                RemoteViews updateViews = null;

                switch (updateType) {
                    case 0:
                    case 1:
					case 3:
                        updateViews = buildRemoteViews(context, cityState, weather);
                        break;
                }

                // Null only when cityState is 1 and weather is null; that widget keeps its
                // previous views.
                if (updateViews != null)
                    appWidgetManager.updateAppWidget(widgetId, updateViews);
            }
        }

        @Override
        protected RemoteViews buildRemoteViews(Context context, int cityIndex, Weather weather) {

            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_time_layout);

            // The tone picks the text colors in applyTextColor and the icon set in
            // pickWeatherIcon: true gives white text and white icons.
            boolean isBackgroundLight = CustomizeUtils.getBackgroundTone(context);

            LogUtils.d("Weather", "WeatherTimeWidget updateRemoteViews(). backgroundTone : %b", isBackgroundLight);
            // cityIndex here is the task's cityState, where 1 means a city with weather to show.
            if (1 == cityIndex) {
                if (weather == null) {
                    LogUtils.e("Weather", "WeatherTimeWidget updateRemoteViews() has an error because of weather is null.");
                    return null;
                }
                updateViews.setInt(R.id.widget_ll_info, "setVisibility", View.VISIBLE);
                updateViews.setTextViewText(R.id.widget_tv_city, weather.getCity().getCityName());
                boolean isCelsius;
                SharedPreferences share = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                String splitcurrent =com.ralsalia.weather.util.CustomizeUtils.getString(context, "def_weather_unit_name");
                String unitname = com.ralsalia.weather.util.CustomizeUtils.splitQuotationMarks(splitcurrent);
                // Both branches read the same "unit" preference, where true means Celsius. Its
                // default is Fahrenheit only when the customized unit name is "isUnitF".
                if ("isUnitF".equals(unitname)) {
                    isCelsius = share.getBoolean("unit", false);
                } else {
                    isCelsius = share.getBoolean("unit", true);
                }
                if (isCelsius) {
                    updateViews.setTextViewText(R.id.widget_tv_temp, CommonUtils.deletaDec(weather.getCurrent().getTemperature()) + "\u00B0");
                } else {
                    updateViews.setTextViewText(R.id.widget_tv_temp, CommonUtils.c2f(weather.getCurrent().getTemperature()) + "\u00B0");
                }
                Intent intent = new Intent("com.ralsalia.weather.action.NEXT_CITY_TIMEWIDGET_UPDATE");
                intent.setPackage(context.getPackageName());
                // Both the date and the info row cycle to the next city. This overrides the alarm
                // PendingIntent that is set on widget_date further down? No: the alarm
                // PendingIntent is set later and replaces this one on widget_date, so the date
                // opens the clock and only the info row cycles.
                PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                updateViews.setOnClickPendingIntent(R.id.widget_date, updatePendingIntent);
                updateViews.setOnClickPendingIntent(R.id.widget_ll_info, updatePendingIntent);

                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.putExtra("enterFromWeatherWidget", true);
                launchIntent.putExtra("newCityKey", weather.getCity().getLocationKey());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 1 with FLAG_UPDATE_CURRENT keeps this launch intent, and its
                // newCityKey, apart from the other MainActivity PendingIntents, which use codes 0
                // and 2.
                PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                updateViews.setOnClickPendingIntent(R.id.widget_weather_layout, launchPendingIntent);
            } else {
                updateViews.setInt(R.id.widget_ll_info, "setVisibility", View.GONE);

                CustomizeUtils.isMiddleManAvavible(context);
                // All three checks must pass. Otherwise the tap opens PermissionActivity instead
                // of the main screen.
                boolean locationPermission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && CustomizeUtils.isPhonePermissionChecked(context);
                if (locationPermission) {
                    Intent launchIntent = new Intent(context, MainActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // No extras are attached here, so MainActivity opens without a chosen city.
                    PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_weather_layout, launchPendingIntent);
                } else {
                    Intent launchPermissionIntent = new Intent(context, PermissionActivity.class);
                    launchPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent launchPermissionPendingIntent = PendingIntent.getActivity(context, 0, launchPermissionIntent, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_weather_layout, launchPermissionPendingIntent);
                }
            }

            Intent intent = new Intent();
            intent.setAction(CustomizeUtils.getAlarmAction());
            PendingIntent alarmPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // Added after the branches, so on widget_date it replaces the next-city PendingIntent
            // set above.
            updateViews.setOnClickPendingIntent(R.id.widget_time_data_layout, alarmPendingIntent);
            updateViews.setOnClickPendingIntent(R.id.widget_date, alarmPendingIntent);
			
            // pickWeatherIcon accepts null weather, so the no-city branch also gets an "unknown"
            // icon.
            int resId = pickWeatherIcon (weather, isBackgroundLight);
            applyTextColor(updateViews, isBackgroundLight);


            updateViews.setImageViewResource(R.id.widget_weather_icon, resId);

            String curLanguage = Locale.getDefault().getLanguage()
                    + "-" + Locale.getDefault().getCountry().toLowerCase();
            LogUtils.d("Weather", "WeatherTimeWidget updateRemoteViews().langcode:%s", curLanguage);


            // set date&time
            CharSequence dateText = "";
            boolean systemTimeFormat = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
            String data_format = Settings.System.getString(context.getContentResolver(),
                    Settings.System.DATE_FORMAT);
            // The system DATE_FORMAT is used only when the customization flag is on and the
            // setting is non-empty. Otherwise the pattern is "dd.MM.yyyy" for the Alru option, or
            // the locale's best "d MMMM" pattern.
            if (systemTimeFormat && data_format != null && !data_format.equals("")) {
                if (CustomizeUtils.isAlruTimeFormat(context)) {
                    dateText = CommonUtils.getAlruSystemFormat(data_format);
                } else {
                    dateText = data_format;
                }
            } else {
                if (CustomizeUtils.isAlruTimeFormat(context)) {
                    dateText =
                            "dd.MM.yyyy";
                } else {
                    dateText = DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMMM");
                }
            }

            // The same pattern is set for both clock modes, so the date looks the same under
            // either setting.
            updateViews.setCharSequence(R.id.widget_date, "setFormat12Hour", dateText);
            updateViews.setCharSequence(R.id.widget_date, "setFormat24Hour", dateText);


            // The match is on "id" anywhere in the language-country string. Matching locales get
            // dotted time patterns; all others set only the 12-hour pattern and keep the layout's
            // 24-hour default.
            if (curLanguage.contains("id")) {
                // 'H' counts hours 0–23, so five past midnight shows "00.05".
                updateViews.setCharSequence(R.id.widget_time, "setFormat24Hour", "HH.mm");
                updateViews.setCharSequence(R.id.widget_time, "setFormat12Hour", CommonUtils.get12ModeFormat("h.mm aa", (int)context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
            } else {
                updateViews.setCharSequence(R.id.widget_time, "setFormat12Hour", CommonUtils.get12ModeFormat(null, (int)context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
            }

            return updateViews;
        }

        /**
         * Dark text uses 0xdd000000, whose alpha of 221/255 is about 0.87. Only the dark branch
         * sets the icon alpha; in the light branch the icon keeps the layout's value.
         */
        private void applyTextColor(RemoteViews remoteViews, boolean isBackgroundLight) {
            if(isBackgroundLight){
                remoteViews.setInt(R.id.widget_time,"setTextColor",Color.WHITE);
                remoteViews.setInt(R.id.widget_week,"setTextColor",Color.WHITE);
                remoteViews.setInt(R.id.widget_date,"setTextColor",Color.WHITE);
                remoteViews.setInt(R.id.widget_tv_city,"setTextColor",Color.WHITE);
                remoteViews.setInt(R.id.widget_tv_dot,"setTextColor",Color.WHITE);
                remoteViews.setInt(R.id.widget_tv_temp,"setTextColor",Color.WHITE);
            }else{
                remoteViews.setInt(R.id.widget_time,"setTextColor",0xdd000000);//87%alpha
                remoteViews.setInt(R.id.widget_week,"setTextColor",0xdd000000);
                remoteViews.setInt(R.id.widget_date,"setTextColor",0xdd000000);
                remoteViews.setInt(R.id.widget_weather_icon,"setImageAlpha",221);//87%alpha
                remoteViews.setInt(R.id.widget_tv_city,"setTextColor",0xdd000000);
                remoteViews.setInt(R.id.widget_tv_dot,"setTextColor",0xdd000000);
                remoteViews.setInt(R.id.widget_tv_temp,"setTextColor",0xdd000000);
            }
        }

        /**
         * The tone picks the white or black icon set. When weather is null, the matching "unknown"
         * drawable is returned.
         */
        private int pickWeatherIcon (Weather weather, boolean isBackgroundLight) {
            int launcherResId;
            if (weather != null) {
                launcherResId = isBackgroundLight ?
                        IconBackgroundUtil.getTimeWidgetWhiteIcon(weather.getCurrent().getWeatherIcon()) : IconBackgroundUtil.getTimeWidgetBlackIcon(weather.getCurrent().getWeatherIcon());
            }else{
                launcherResId = isBackgroundLight
                        ? R.drawable.ic_unknown
                        : R.drawable.ic_black_unknown;
            }
            return launcherResId;
        }
    }
}
