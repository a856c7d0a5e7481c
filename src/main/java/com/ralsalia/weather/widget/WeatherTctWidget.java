/*
 * Turns broadcasts into redraws of every placed widget of this provider. onReceive maps each known
 * action to an update type: 0 for a plain redraw, 1 for the next city, 2 for a manual refresh and
 * 3 for a time tick. startUpdate cancels the task this instance last started and runs a new
 * TctWidgetUpdateAsyncTask. That task fetches weather for the city held in the static cityKey and
 * cityIndex, writes back any new selection through saveCityState, and builds one RemoteViews set
 * per widget id. The refreshing flag, set by the refresh action, is read in onPostExecute to send
 * the launcher animation broadcast and is then cleared.
 */
package com.ralsalia.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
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

public class WeatherTctWidget extends AppWidgetProvider {

    /**
     * Static, so every instance of this provider and every task shares one selection. fetchWeather
     * reads these two fields and saveCityState overwrites them, so a city picked by a next-city
     * tap is still used by later broadcasts handled in the same process.
     */
    public static String cityKey = null;
    public static int cityIndex = 0;
    /**
     * Holds the task this receiver instance started last; startUpdate cancels it before starting a
     * replacement.
     */
    private TctWidgetUpdateAsyncTask updateTask = null;
    /**
     * Set only by the TCTWIDGET_REFRESH action. The inner task's onPostExecute reads it and then
     * resets it to false.
     */
    private boolean refreshing = false;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Records a newly placed widget under the chosen style. This widget has one layout, so
     * yellow changes nothing here.
     */
    public static void applyWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle,
                                        int appWidgetId, boolean yellow) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, appWidgetId);
    }

    /**
     * Saves the style for the whole provider class, while applyWidgetStyle saves it for one widget
     * id.
     */
    public static void switchWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, WeatherTctWidget.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null) {
            LogUtils.e("Weather", "WeatherTctWidget onReceive() has an error because of intent is null.");
            return;
        }

        String action = intent.getAction();
        LogUtils.i("Weather", "WeatherTctWidget onReceive(). intent action : %s", action);

        // Redraws only when the boolean extra "weather" is true. A broadcast without that extra
        // reads false and is ignored.
        if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
            Boolean weather = intent.getBooleanExtra("weather", false);
            LogUtils.i("Weather", "WeatherTctWidget received WEATHER_BROADCAST. weather : %b", weather);
            if (weather) {
                startUpdate(context, 0);
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action)
                || "com.ralsalia.weather.DELETE_CITY".equals(action)
                || Intent.ACTION_WALLPAPER_CHANGED.equals(action)
                || "com.ralsalia.weather.UNIT_BROADCAST".equals(action)
                || "action.settings.formatchanged".equals(action)) {
            // Every one of these system, unit, format, wallpaper and city-deletion events leads to
            // the same plain redraw, type 0.
            startUpdate(context, 0);
        } else if ("com.ralsalia.weather.action.NEXT_CITY_TCTWIDGET_UPDATE".equals(action)) {
            // Sent by tapping the city name (see nextCityIntent below). Type 1 is passed on to
            // fetchWeather, which chooses the next city.
            startUpdate(context, 1);
        } else if("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME".equals(action)){
            // Type 3 is a time tick and rebuilds the same full views as type 0.
            startUpdate(context, 3);
        } else if ("com.ralsalia.weather.action.TCTWIDGET_REFRESH".equals(action)) {
            refreshing = true;
            // Type 2 first swaps the refresh placeholder into the widget, and only then asks
            // UpdateServiceX to refresh. With no connection, nothing is redrawn and a toast is
            // shown through the application context.
            if (NetworkStatus.isNetworkConnected(context)) {
                startUpdate(context, 2);
                UpdateServiceX.getInstance().refreshOnLanguageChange();
            } else {
                Toast.makeText(WeatherApplication.getInstance().getContext(), WeatherApplication.getInstance().getContext().getResources().getString(R.string.locate_connect_error), 1).show();
            }

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Each call replaces the running task. cancel(true) may interrupt a fetch that is still in
     * progress, so only the newest request redraws reliably.
     */
    private void startUpdate(Context context, int updateType) {
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        updateTask = new TctWidgetUpdateAsyncTask(context, updateType);
        updateTask.execute((Void[]) null);
    }

    /**
     * Does the fetch and the view building for this provider. Its weatherIcon and isDayTime fields
     * carry the current conditions from loadWeather to onPostExecute.
     */
    private class TctWidgetUpdateAsyncTask extends WidgetUpdateAsyncTask<Void, Weather, Void> {

        private Context context;
        private String weatherIcon;
        private int isDayTime;

        public TctWidgetUpdateAsyncTask(Context context, int updateType) {
            super(context, updateType);
            this.context = context;
        }

        @Override
        protected void loadWeather(Context context, int updateType) {
            // All four types take the same fetch path. They differ only in which views
            // pushWidgetUpdates builds.
            switch (updateType) {
                case 0:
                case 1:
                case 2:
				case 3:
                    Weather weather = fetchWeather(context, WeatherTctWidget.cityKey, WeatherTctWidget.cityIndex, updateType);
                    // When weather is null, this new task keeps weatherIcon as null and isDayTime
                    // as 0, and those values go into the animation broadcast.
                    if( weather!=null){
                        Current current = weather.getCurrent();
                        weatherIcon = current.getWeatherIcon();
                        isDayTime = current.getIsDayTime();
                    }
                    // A cityState of 2 skips the redraw entirely, so the widgets keep whatever
                    // they last showed.
                    if (2 != cityState) {
                        pushWidgetUpdates(context, updateType, weather);
                    }
                    break;
            }
        }

        @Override
        protected void saveCityState(String newCityKey, int newCityIndex) {
            // Writes to the statics so the next task, even one started by another receiver
            // instance, fetches this city.
            WeatherTctWidget.cityKey = newCityKey;
            WeatherTctWidget.cityIndex = newCityIndex;
        }

        @Override
        protected void pushWidgetUpdates(Context context, int updateType, Weather weather) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final ComponentName myComp = new ComponentName(context, WeatherTctWidget.class);
            // Every widget of this provider gets identically built views. If no widgets are
            // placed, the array is empty and nothing happens.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(myComp);
            for (int widgetId : appWidgetIds) {
                RemoteViews updateViews = null;

                // Types 0, 1 and 3 build the full views and type 2 builds the refresh placeholder.
                // Any other type leaves updateViews null, so no widget is touched.
                switch (updateType) {
                    case 0:
                    case 1:
                        updateViews = buildRemoteViews(context, cityState, weather);
                        break;
                    case 2:
                        updateViews = buildRefreshViews(context);
                        break;
                    case 3:
					    updateViews = buildRemoteViews(context, cityState, weather);
				        break;
                }

                // updateViews is null when cityState is 1 but weather is null; that widget then
                // keeps its previous views.
                if (updateViews != null)
                    appWidgetManager.updateAppWidget(widgetId, updateViews);
            }
        }

        @Override
        protected RemoteViews buildRemoteViews(final Context context, int cityIndex, Weather weather) {

            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.weather_tct_widget_layout);

            if (1 == cityIndex) {
                if (weather == null) {
                    return null;
                }

				// This is the date part of the "updated" label. The system DATE_FORMAT is used
				// only when the customization flag is on and the setting is non-empty. Otherwise
				// the Alru option gives "dd.MM", and the default is the locale's best pattern for
				// "d MMMM", for example "MMMM d" in US English.
				CharSequence dataFormat = null;
                boolean systemTimeFormat = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
                String data_format = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
                if (systemTimeFormat && data_format != null && !data_format.equals("")) {
                    if (CustomizeUtils.isAlruTimeFormat(context)) {
                        dataFormat = CommonUtils.getAlruSystemFormat(data_format);
                    } else {
                        dataFormat = data_format;
                    }
                } else {
                    if (CustomizeUtils.isAlruTimeFormat(context)) {
                        dataFormat =
                                "dd.MM";
                    } else {
                        dataFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMMM");
                    }
                }

                updateViews.setInt(R.id.tct_widget_weather_info, "setVisibility", View.VISIBLE);
                updateViews.setInt(R.id.tct_widget_no_city, "setVisibility", View.GONE);
                boolean isCelsius;
                // Both branches read the same "unit" preference, where true means Celsius. Only
                // the default for an unset preference differs: it is Fahrenheit when the
                // customized unit name is "isUnitF", and Celsius otherwise.
                SharedPreferences share = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                String splitcurrent = com.ralsalia.weather.util.CustomizeUtils.getString(context, "def_weather_unit_name");
                String unitname = com.ralsalia.weather.util.CustomizeUtils.splitQuotationMarks(splitcurrent);
                if ("isUnitF".equals(unitname)) {
                    isCelsius = share.getBoolean("unit", false);
                } else {
                    isCelsius = share.getBoolean("unit", true);
                }
                City city = weather.getCity();

                // set text for city name
                updateViews.setTextViewText(R.id.tct_widget_city_name, city.getCityName());

                // set text for temperature
                String temp = weather.getCurrent().getTemperature();
                // When isCelsius is true the stored temperature is shown through deletaDec;
                // otherwise it goes through c2f.
                if (isCelsius) {
                    updateViews.setTextViewText(R.id.tct_widget_temp, CommonUtils.deletaDec(temp) + "\u00B0");
                } else {
                    updateViews.setTextViewText(R.id.tct_widget_temp, CommonUtils.c2f(temp) + "\u00B0");
                }

                /*set lastUpdateTime*/
                long lastUpdateTime = Long.parseLong(city.getUpdateTime());
                SimpleDateFormat sdf = new SimpleDateFormat();
                String time_format = null;
                boolean is24Hour = CommonUtils.is24HourFormatFromSystemSetting(context);
                if (is24Hour) {
                    // With dataFormat "dd.MM", a 24-hour setting gives "dd.MM HH:mm", shown as
                    // "05.03 14:07". A 12-hour setting gives "dd.MM hh:mm:a", shown as "05.03
                    // 02:07:PM" in English.
                    time_format = dataFormat.toString() + " HH:mm";
                } else {
                    time_format = dataFormat.toString() + " hh:mm:a";
                }
                sdf.applyPattern(time_format);
                Date lastUpdateDate = new Date(lastUpdateTime);
                CharSequence lastUpdateTimeText = sdf.format(lastUpdateDate);
                updateViews.setTextViewText(R.id.tct_widget_refresh_time, context.getResources().getString(R.string.updated) + " " + lastUpdateTimeText);

                // set image for weatherIcon
                updateViews.setImageViewResource(R.id.tct_widget_ic_weather, IconBackgroundUtil.getTctWidgetIcon(weather.getCurrent().getWeatherIcon()));

                // removeAllViews runs first so the tappable refresh button replaces any
                // placeholder in the slot instead of stacking next to it.
                RemoteViews updateRefreshViews = new RemoteViews(context.getPackageName(), R.layout.tct_widget_response_refresh);
                updateViews.removeAllViews(R.id.tct_widget_refresh_layout);
                updateViews.addView(R.id.tct_widget_refresh_layout, updateRefreshViews);

                Intent nextCityIntent = new Intent("com.ralsalia.weather.action.NEXT_CITY_TCTWIDGET_UPDATE");
                nextCityIntent.setPackage(context.getPackageName());
                // This and the refresh PendingIntent both use request code 0 and flags 0. They are
                // still distinct because their intent actions differ.
                PendingIntent nextCityPendingIntent = PendingIntent.getBroadcast(context, 0, nextCityIntent, 0);

                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.putExtra("enterFromWeatherWidget", true);
                launchIntent.putExtra("newCityKey", weather.getCity().getLocationKey());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_UPDATE_CURRENT replaces newCityKey with the city shown now on every
                // rebuild. Request code 2 keeps this PendingIntent apart from the no-city launch,
                // which targets the same activity with code 0, because extras do not count when
                // intents are matched.
                PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 2, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // A tap on the city name cycles to the next city, while the icon, text and
                // background taps below open the app on the shown city.
                updateViews.setOnClickPendingIntent(R.id.tct_widget_city_name, nextCityPendingIntent);
                // launch to mainactivity with specified cityKey
                updateViews.setOnClickPendingIntent(R.id.tct_widget_ic_weather, launchPendingIntent);

                updateViews.setOnClickPendingIntent(R.id.tct_widget_weather_info, launchPendingIntent);
                updateViews.setOnClickPendingIntent(R.id.tct_widget_refresh_time, launchPendingIntent);
                updateViews.setOnClickPendingIntent(R.id.tct_widget_temp, launchPendingIntent);
                updateViews.setOnClickPendingIntent(R.id.tct_widget_main_layout, launchPendingIntent);

                Intent refreshIntent = new Intent("com.ralsalia.weather.action.TCTWIDGET_REFRESH");
                refreshIntent.setPackage(context.getPackageName());
                PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
                updateViews.setOnClickPendingIntent(R.id.tct_widget_refresh_layout, refreshPendingIntent);

            } else {
                // The only actions offered here are the two add-city views, which open
                // MainActivity without a city key.
                updateViews.setInt(R.id.tct_widget_weather_info, "setVisibility", View.GONE);
                updateViews.setInt(R.id.tct_widget_no_city, "setVisibility", View.VISIBLE);

                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.putExtra("enterFromWeatherWidget", true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent launchPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
                updateViews.setOnClickPendingIntent(R.id.tct_weather_add_location_tv, launchPendingIntent);
                updateViews.setOnClickPendingIntent(R.id.tct_widget_ic_add_city, launchPendingIntent);
            }

            // Builds something like "id-id". The contains test below matches "id" anywhere in this
            // string, including in the country part.
            String curLanguage = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase();

            // set date&time
            boolean systemTimeFormat = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
            // This date format is read from Settings.System, like the "updated" label above.
            String data_format = Settings.System.getString(context.getContentResolver(),
                    Settings.System.DATE_FORMAT);
            // These patterns drive the clock's date views. The Alru fallback adds the year
            // ("dd.MM.yyyy"), unlike the "updated" label's "dd.MM".
            CharSequence dateText = "";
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

            // The same pattern is set for both clock modes, so the shown date does not depend on
            // the 12- or 24-hour setting.
            updateViews.setCharSequence(R.id.widget_date, "setFormat12Hour", dateText);
            updateViews.setCharSequence(R.id.widget_date, "setFormat24Hour", dateText);
            updateViews.setCharSequence(R.id.tct_widget_date, "setFormat12Hour", dateText);
            updateViews.setCharSequence(R.id.tct_widget_date, "setFormat24Hour", dateText);
            if (curLanguage.contains("id")) {
                // 'H' counts hours 0–23, so five past midnight shows "00.05".
                updateViews.setCharSequence(R.id.tct_widget_time, "setFormat24Hour", "HH.mm");
                // Dots replace the colons in both modes. get12ModeFormat receives the AM/PM text
                // size as whole pixels, with the fraction cut off by the int cast.
                updateViews.setCharSequence(R.id.tct_widget_time, "setFormat12Hour", CommonUtils.get12ModeFormat("h.mm aa", (int)context.getResources().getDimension(R.dimen.tct_widget_am_size_tct), context));
            } else {
                // Only the 12-hour pattern is set here; the 24-hour pattern keeps the layout's own
                // value.
                updateViews.setCharSequence(R.id.tct_widget_time, "setFormat12Hour", CommonUtils.get12ModeFormat(null, (int)context.getResources().getDimension(R.dimen.tct_widget_am_size_tct), context));
            }
            Intent intent = new Intent();
            intent.setAction(CustomizeUtils.getAlarmAction());
            // The intent carries only an action, so the system resolves the clock activity from
            // CustomizeUtils.getAlarmAction().
            updateViews.setOnClickPendingIntent(R.id.tct_widget_time_layout, PendingIntent.getActivity(context, 0, intent, 0));

            return updateViews;
        }

        /**
         * Builds a fresh layout with only the refresh slot filled. updateAppWidget replaces the
         * whole view set, so the other views show their XML defaults until the next full build.
         */
        public RemoteViews buildRefreshViews(Context context) {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.weather_tct_widget_layout);
            RemoteViews updateRefreshViews = new RemoteViews(context.getPackageName(), R.layout.tct_widget_refresh_layout);
            updateViews.removeAllViews(R.id.tct_widget_refresh_layout);
            updateViews.addView(R.id.tct_widget_refresh_layout, updateRefreshViews);
            return updateViews;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The animation is sent only after a manual refresh and only when the
            // "settings_widget_animation" preference is true; it defaults to false. The broadcast
            // goes only to the launcher package set on the intent, with the icon and day flag
            // captured in loadWeather.
            if (refreshing) {
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("settings_widget_animation", false)) {
                    Intent intent = new Intent("com.ralsalia.weather.START_ANIMATION");
                    intent.putExtra("icon", weatherIcon);
                    intent.putExtra("isdaytime", isDayTime);
                    intent.setPackage("com.ralsadex.android.launcher");
                    context.sendBroadcast(intent);
                }
            }
            // Cleared on every completion, so a later plain redraw does not send the animation.
            refreshing = false;

            super.onPostExecute(result);
        }
    }
}
