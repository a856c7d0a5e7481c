/*
 * Drives the 1x1 home screen weather widget. onReceive maps app and system broadcasts to a refresh
 * type (0, 1 or 2) and starts a new async task for each one. The task reads the stored weather set
 * through the local repository and takes its first entry. It then pushes views to every placed
 * instance of this provider: either the full weather layout, with temperature, icon and two tap
 * targets, or a refresh layout. A tap on the icon sends the refresh broadcast back to this
 * provider, which asks the update service for new data when a network is available.
 */
package com.ralsalia.weather.widget.NewWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.data.repository.LocalWeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherDataSource;
import com.ralsalia.weather.data.repository.WeatherRepository;
import com.ralsalia.weather.service.UpdateServiceX;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.widget.WidgetUpdateAsyncTask;

public class NewWeatherWidget1x1 extends AppWidgetProvider {

    private New1x1WidgetAsyncTask updateTask;
    private WeatherRepository weatherRepository;

    /**
     * Draws the bare layout with no weather data; the values arrive later from the task started in
     * onReceive.
     */
    static void updateWidgetLayout(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        int layoutId = R.layout.new_weather_widget1x1;
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);


        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private boolean weatherBroadcastPending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches standard widget broadcasts, so an APPWIDGET_UPDATE reaches
        // onUpdate here and then also starts the data task below.
        super.onReceive(context, intent);

        if (intent != null) {
            String action = intent.getAction();
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            } else if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
            }

            if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
                weatherBroadcastPending = true;

                // The redraw happens only when the broadcast carries "weather" set to true; a
                // missing extra counts as false.
                Boolean isWeather = Boolean.valueOf(intent.getBooleanExtra("weather", false));
                if (isWeather) {
                    startUpdate(context, 0);
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                    || "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action)
                    || "com.ralsalia.weather.DELETE_CITY".equals(action)
                    || "android.intent.action.WALLPAPER_CHANGED".equals(action)
                    || "com.ralsalia.weather.UNIT_BROADCAST".equals(action)
                    || "android.intent.action.MINI_WIDGET_CUSTOM_CHANGE".equals(action)
                    || "action.settings.formatchanged".equals(action)) {
                // All of these actions redraw from stored data with refresh type 0.
                startUpdate(context, 0);
            } else if ("android.intent.action.NEXT_CITY_MINIWIDGET_UPDATE".equals(action)) {
                startUpdate(context, 1);
            } else if ("android.intent.action.1x1WIDGET_REFRESH".equals(action)) {
                if (NetworkStatus.isNetworkAvailable(context)) {
                    // With a network, the task runs with type 2 and a data update is requested;
                    // without one, the only effect is a long toast shown through the application
                    // context.
                    startUpdate(context, 2);
                    UpdateServiceX.getInstance().requestUpdate();
                } else {
                    Toast.makeText(WeatherApplication.getInstance().getContext(),
                            WeatherApplication.getInstance().getContext().getResources().getString(R.string.locate_connect_error), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }


    }

    /**
     * Static, so these values outlive the per-broadcast provider instance. saveCityState writes
     * them.
     */
    public static String lastCityKey = null;
    public static int lastRefreshType = 0;

    private void startUpdate(Context context, int refreshType) {
        // A new task is made per broadcast because an AsyncTask can be executed only once; any
        // exception from execute is printed and dropped.
        updateTask = new New1x1WidgetAsyncTask(context, refreshType);

        try {
            updateTask.execute((Void[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each given widget id is reset to the bare layout.
        for (int appWidgetId : appWidgetIds) {
            updateWidgetLayout(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    private class New1x1WidgetAsyncTask extends WidgetUpdateAsyncTask {
        public New1x1WidgetAsyncTask(Context context, int refreshType) {
            super(context, refreshType);
        }

        @Override
        protected void loadWeather(final Context context, final int refreshType) {
            // Types 0 to 3 all take the same path; any other type loads nothing.
            switch (refreshType) {
                case 0:
                case 1:
                case 2:
                case 3:

                    LocalWeatherDataSource localWeatherDataSource = LocalWeatherDataSource.getInstance();
                    weatherRepository = WeatherRepository.getInstance(localWeatherDataSource);
                    // Every redraw follows a change of the stored weather, so the set is read
                    // again rather than taken from the repository's cache.
                    weatherRepository.setStale(true);
                    weatherRepository.getWeathers(new WeatherDataSource.GetWeathersCallBack() {
                        @Override
                        public void onWeathersLoaded(WeatherSet weatherList) {
                            // Only the first weather of the set is shown; a null entry leaves the
                            // widget unchanged.
                            Weather weather = weatherList.getWeather(0);
                            if (weather != null) {
                                // A task started with type 2 does not push the loaded weather from
                                // this callback.
                                if (2 != New1x1WidgetAsyncTask.this.refreshType) {
                                    pushWidgetUpdates(context, refreshType, weather);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String msg) {

                            // A failed load is only logged, so the widget keeps its current views.
                            LogUtils.e("Weather", msg);

                        }
                    });

                    break;
                default:
                    break;
            }
        }

        @Override
        protected void saveCityState(String key, int refreshType) {
            lastCityKey = key;
            lastRefreshType = refreshType;
        }

        @Override
        protected void pushWidgetUpdates(Context context, int refreshType, Weather weather) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = null;

            // Every placed instance of this provider gets the same views; with no instances the
            // loop does nothing.
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NewWeatherWidget1x1.class));
            for (int appWidgetId : widgetIds) {
                // The switch reads the parameter, but the builders receive the task's own
                // refreshType field; a type outside 0 to 3 leaves views null, so no widget is
                // updated.
                switch (refreshType) {
                    case 0:
                    case 1:
                        views = buildRemoteViews(context, this.refreshType, weather);
                        break;
                    case 2:
                        views = buildRefreshViews(context);
                        break;
                    case 3:
                        views = buildRemoteViews(context, this.refreshType, weather);
                        break;
                    default:
                        break;
                }
                if (views != null) {
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }

        public RemoteViews buildRefreshViews(Context context) {

            // Only the icon container is filled, with the refresh layout; no text, icon or click
            // handler is set on these views.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget1x1);

            RemoteViews icon_status_layout = new RemoteViews(context.getPackageName(), R.layout.tct_widget_refresh_layout);
            views.removeAllViews(R.id.widget_1x1_icon_layout);
            views.addView(R.id.widget_1x1_icon_layout, icon_status_layout);

            return views;
        }


        @Override
        protected RemoteViews buildRemoteViews(Context context, int refreshType, Weather weather ) {

            RemoteViews views = null;

            // A null return makes pushWidgetUpdates skip the widget.
            if (weather == null) {

                return views;

            }

            views = new RemoteViews(context.getPackageName(), R.layout.new_weather_widget1x1);

            if (views != null) {

                //1x1 icon,local refresh icon
                RemoteViews icon_status_layout = new RemoteViews(context.getPackageName(), R.layout.tct_widget_response_refresh);
                views.removeAllViews(R.id.widget_1x1_icon_layout);

                views.addView(R.id.widget_1x1_icon_layout, icon_status_layout);


                //1x1 temp tv
                views.setTextViewText(R.id.widget_1x1_temp_tv, NewWidgetDataGetHelp.getTemperatureText(weather, context));



                //1x1 weather icon
                views.setImageViewResource(R.id.widget_1x1_weather_icon, NewWidgetDataGetHelp.getWeatherIconRes(weather));


                Intent refreshIntent_1x1 = new Intent("android.intent.action.1x1WIDGET_REFRESH");
                refreshIntent_1x1.setPackage(context.getPackageName());
                // Uses request code 0 and no flags; the explicit package keeps the broadcast
                // inside this app.
                PendingIntent pi1 = PendingIntent.getBroadcast(context, 0, refreshIntent_1x1, 0);
                views.setOnClickPendingIntent(R.id.widget_1x1_icon_layout, pi1);

                //1x1 whole layout -> go to app
                Intent intent1 = MainActivity.createIntent(context);
                // weather.getCity() must not be null here, or this call throws.
                intent1.putExtra("newCityKey", weather.getCity().getLocationKey());
                intent1.putExtra("needBackToMainScreenFromTctWidget", true);
                intent1.putExtra("faeFromTimeWidget", true);
                intent1.putExtra("enter_app", "widget");
                // NEW_TASK is required to start an activity from a non-activity context; together
                // with CLEAR_TASK, the existing task is cleared and the main activity starts
                // fresh.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
                // request code 1, so a tap opens the latest city key.
                PendingIntent pi = PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_1x1_whole_layout, pi);

                showWholeLayout(views);

            }

            return views;
        }

        protected RemoteViews buildCustomViews(Context context, int refreshType, Weather weather, int skinType) {
            return null;
        }
    }


    /**
     * Shows the weather layout and hides the no-data view.
     */
    private void showWholeLayout(RemoteViews views) {
        views.setInt(R.id.widget_1x1_whole_layout, "setVisibility", View.VISIBLE);
        views.setInt(R.id.weather_1x1_no_date, "setVisibility", View.GONE);
    }
}
