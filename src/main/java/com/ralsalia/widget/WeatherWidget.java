/*
 * Keeps every placed little weather widget in step with broadcasts. onReceive turns each known
 * action into a request id of 0, 1 or 3. updateWidgets then cancels this instance's earlier task
 * and starts a LittleWidgetUpdateAsyncTask, whose loadWeather calls the inherited fetchWeather
 * with the static cityKey and locationType. Unless cityState is 2, pushWidgetUpdates builds the
 * views for each widget id through buildRemoteViews. That method draws the weather state (1) or an
 * empty state with unknown and add icons, then sets the date and time formats and the tap targets.
 */
package com.ralsalia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.ralsalia.weather.widget.SwitchWidgetStyleBroadcastUtil;
import com.ralsalia.weather.widget.WidgetUpdateAsyncTask;

import java.util.Calendar;
import java.util.Locale;

public class WeatherWidget extends AppWidgetProvider {

    /**
     * The task this instance started last, kept only so that the next updateWidgets call on the
     * same instance can cancel it.
     */
    private LittleWidgetUpdateAsyncTask updateTask = null;
    /**
     * Static so the last city outlives the receiver instance; written by saveCityState, read when
     * a task looks up weather.
     */
    public static String cityKey = null;
    /**
     * Index of the last city shown, used when its key is no longer stored.
     */
    public static int locationType = 0;

    /**
     * Records a newly placed widget under the chosen style. This widget has one layout, so
     * yellow changes nothing here.
     */
    public static void applyWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle,
                                        int appWidgetId, boolean yellow) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, appWidgetId);
    }

    /**
     * Unlike applyWidgetStyle, this stores the style against the whole provider class instead of a
     * single widget id.
     */
    public static void switchWidgetStyle(Context context, SwitchWidgetStyleBroadcastUtil.WidgetSelectType widgetStyle) {
        SwitchWidgetStyleBroadcastUtil.saveWidgetStyle(context, widgetStyle, WeatherWidget.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling the base first lets AppWidgetProvider dispatch its standard actions to onUpdate,
        // onEnabled and the like before the custom handling below runs.
        super.onReceive(context, intent);
        if (intent == null) {
            LogUtils.e("Weather", "WeatherWidget onReceive() has an error because of intent is null.");
            return;
        }
        String action = intent.getAction();
        LogUtils.i("Weather", "WeatherWidget onReceive(). intent action : %s", action);
        if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
            // The extra defaults to false, so a WEATHER_BROADCAST without it causes no redraw.
            Boolean mWeather = intent.getBooleanExtra("weather", false);
            LogUtils.i("Weather", "WeatherWidget received WEATHER_BROADCAST. weather : %b", mWeather);
            if (mWeather) {
                updateWidgets(context, 0);
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) ||
                "com.ralsalia.weather.action.UPDATE_WIDGET".equals(action) ||
                "com.ralsalia.weather.DELETE_CITY".equals(action) ||
                Intent.ACTION_WALLPAPER_CHANGED.equals(action) ||
                "com.ralsalia.weather.UNIT_BROADCAST".equals(action) ||
                "action.settings.formatchanged".equals(action)) {
            // All of these actions redraw with request id 0, the same path as a WEATHER_BROADCAST
            // that carries weather=true.
            updateWidgets(context, 0);
        } else if ("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME".equals(action)) {
            // The time-update action is the only one that uses request id 3.
            updateWidgets(context, 3);
        } else if ("com.ralsalia.weather.action.NEXT_CITY_LITTLEWIDGET_UPDATE".equals(action)) {
            // This action is sent by the detail PendingIntent built in buildRemoteViews, so
            // tapping the city or the detail area comes back here as request id 1.
            updateWidgets(context, 1);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Adds nothing to the base class. For ACTION_APPWIDGET_UPDATE, the redraw is started from
        // onReceive instead.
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

    private void updateWidgets(Context context, int requestID) {
        if (updateTask != null) {
            // Cancelling the earlier task first means that, on one instance, an older request is
            // asked to stop whenever a newer one begins.
            updateTask.cancel(true);
        }
        updateTask = new LittleWidgetUpdateAsyncTask(context, requestID);
        // The cast makes null the whole varargs array rather than a one-element array that holds
        // null.
        updateTask.execute((Void[]) null);
    }

    /**
     * Supplies this widget's hooks to WidgetUpdateAsyncTask. loadWeather leads to
     * pushWidgetUpdates, which calls buildRemoteViews and the apply helpers for each placed
     * widget. saveCityState writes back to the outer statics.
     */
    private class LittleWidgetUpdateAsyncTask extends WidgetUpdateAsyncTask {

        public LittleWidgetUpdateAsyncTask(Context context, int requestID) {
            super(context, requestID);
        }

        @Override
        protected void loadWeather(Context context, int requestID) {
            // Ids 0, 1 and 3 differ here only in the requestID handed to fetchWeather; any
            // other id does nothing.
            switch (requestID) {
                case 1:
                case 0:
                case 3: {
                    // Starts from the city last stored by saveCityState, and passes the request id
                    // through unchanged.
                    final Weather weather = fetchWeather(context, cityKey, locationType, requestID);
                    // fetchWeather sets cityState during the lookup; state 2 leaves the widget
                    // untouched.
                    if (2 != cityState) {
                        pushWidgetUpdates(context, requestID, weather);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        protected void saveCityState(String cityKey, int locationType) {
            WeatherWidget.cityKey = cityKey;
            WeatherWidget.locationType = locationType;
        }

        @Override
        protected void pushWidgetUpdates(Context context, int widgetID, Weather weather) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Every placed instance of this provider gets the same content, and widgetID carries
            // the request id, not an app widget id. With no widgets placed, the array is empty and
            // nothing is sent.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget.class));
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = null;
                switch (widgetID) {
                    case 0:
                    case 3:
                    case 1: {
                        // Uses the cityState fetchWeather set, not a parameter.
                        views = buildRemoteViews(context, cityState, weather);
                        break;
                    }
                    default:
                        break;
                }
                // views stays null for an unknown request id, and buildRemoteViews returns null
                // when state 1 has no weather. Either way, that widget keeps its old content.
                if (views != null) {
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }

        @Override
        protected RemoteViews buildRemoteViews(Context context, int locationType, Weather weather) {
            // A fresh RemoteViews records only the calls made below, so nothing from an earlier
            // state is reused.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_little_layout_2);
            // tone true selects white text and icons; false selects the black variants at reduced
            // alpha, as applyTextColors lays out.
            boolean tone = CustomizeUtils.getBackgroundTone(context);
            // 1 is the state with weather data; every other value draws the empty state with the
            // unknown and add icons.
            if (1 == locationType) {
                if (weather == null) {
                    LogUtils.e("Weather", "WeatherWidget updateRemoteViews() has an error because of weather is null.");
                    return null;
                }
                boolean newUnit;
                SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                // When the unit flag has never been stored, its default follows the configured
                // unit name: false for isUnitF, true otherwise. A true flag prints the temperature
                // through deletaDec; a false one passes it through c2f.
                String format = CustomizeUtils.splitQuotationMarks(CustomizeUtils.getString(context, "def_weather_unit_name"));
                if ("isUnitF".equals(format)) {
                    newUnit = sp.getBoolean("unit", false);
                } else {
                    newUnit = sp.getBoolean("unit", true);
                }
                applyVisibility(views, 1);
                applyTextColors(views, 1, tone);

                views.setImageViewResource(R.id.little_widget_iv_icon,
                        getIconResource(weather.getCurrent().getWeatherIcon(), tone));
                // The city and description get the locale-dependent line rule from applySingleLine
                // and the casing from formatText.
                applySingleLine(views, R.id.little_widget_tv_city);
                views.setTextViewText(R.id.little_widget_tv_city, formatText(weather.getCity().getCityName()));
                applySingleLine(views, R.id.little_widget_tv_desc);
                views.setTextViewText(R.id.little_widget_tv_desc, formatText(weather.getCurrent().getWeatherText()));
                if (newUnit) {
                    views.setTextViewText(R.id.little_widget_tv_temp, CommonUtils.deletaDec(weather.getCurrent().getTemperature()) + "°");
                } else {
                    views.setTextViewText(R.id.little_widget_tv_temp, CommonUtils.c2f(weather.getCurrent().getTemperature()) + "°");
                }

                // Tapping the info area, temperature or icon opens MainActivity on this city's
                // location key. NEW_TASK together with CLEAR_TASK starts it in a fresh task.
                Intent locationIntent = new Intent(context, MainActivity.class);
                locationIntent.putExtra("newCityKey", weather.getCity().getLocationKey());
                locationIntent.putExtra("enterFromWeatherWidget", true);
                locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Extras do not count when the system matches PendingIntents, so
                // FLAG_UPDATE_CURRENT is what replaces the city key on each rebuild. Request code
                // 4 keeps this one apart from the code-0 intents below.
                PendingIntent locationPi = PendingIntent.getActivity(context, 4, locationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.little_widget_ll_weather_info, locationPi);
                views.setOnClickPendingIntent(R.id.little_widget_fl_temp, locationPi);
                views.setOnClickPendingIntent(R.id.little_widget_tv_temp, locationPi);
                views.setOnClickPendingIntent(R.id.little_widget_iv_icon, locationPi);

                // Setting this package makes the broadcast return to this app, where onReceive
                // handles it as request id 1.
                Intent detailsIntentClick = new Intent("com.ralsalia.weather.action.NEXT_CITY_LITTLEWIDGET_UPDATE");
                detailsIntentClick.setPackage(context.getPackageName());
                PendingIntent detailsPi = PendingIntent.getBroadcast(context,
                        0, detailsIntentClick, 0);
                views.setOnClickPendingIntent(R.id.little_widget_ll_weather_detail, detailsPi);
                views.setOnClickPendingIntent(R.id.little_widget_tv_city, detailsPi);
            } else {
                applyVisibility(views, 0);
                applyTextColors(views, 0, tone);

                // A null icon name makes getIconResource return the unknown drawable in the tone's
                // color.
                views.setImageViewResource(R.id.little_widget_iv_icon, getIconResource(null, tone));
                CustomizeUtils.isMiddleManAvavible(context);
                // Taps open MainActivity only when both location permissions are granted and the
                // phone permission check passes; otherwise they open PermissionActivity.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED
                        && CustomizeUtils.isPhonePermissionChecked(context)) {
                    Intent openIntent = new Intent(context, MainActivity.class);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The two MainActivity intents match for PendingIntent purposes and share
                    // request code 0, so both taps resolve to the same PendingIntent.
                    PendingIntent openPi = PendingIntent.getActivity(context, 0, openIntent, 0);
                    views.setOnClickPendingIntent(R.id.little_widget_ll_weather_detail, openPi);
                    Intent openIntent2 = new Intent(context, MainActivity.class);
                    openIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent openPi2 = PendingIntent.getActivity(context, 0, openIntent2, 0);
                    views.setOnClickPendingIntent(R.id.little_widget_ll_weather_info, openPi2);
                } else {
                    Intent openIntent = new Intent(context, PermissionActivity.class);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent openPi = PendingIntent.getActivity(context, 0, openIntent, 0);
                    views.setOnClickPendingIntent(R.id.little_widget_ll_weather_detail, openPi);
                    Intent openIntent2 = new Intent(context, PermissionActivity.class);
                    openIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent openPi2 = PendingIntent.getActivity(context, 0, openIntent2, 0);
                    views.setOnClickPendingIntent(R.id.little_widget_ll_weather_info, openPi2);
                    // The unknown and add icons get tap targets only in this branch. With
                    // permissions granted, this method wires neither of them.
                    views.setOnClickPendingIntent(R.id.little_widget_iv_unknown, openPi2);
                    Intent openIntent3 = new Intent(context, PermissionActivity.class);
                    openIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent openPi3 = PendingIntent.getActivity(context, 0, openIntent3, 0);
                    views.setOnClickPendingIntent(R.id.little_widget_iv_add, openPi3);
                }
            }
            Locale l = Locale.getDefault();
            // langcode is the language, a dash, then the lower-cased country. A default locale
            // with language en and country ID gives en-id, which the contains check below matches.
            String langcode = l.getLanguage() + "-" + l.getCountry().toLowerCase();
            LogUtils.i("Weather", "WeatherWidget updateRemoteViews().langcode : %s", langcode);

            boolean isSystem = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
            // This value may be null or empty, and it is used only when
            // def_weather_system_time_format is set.
            String dateString = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            CharSequence dateCharSequence = dateString;
            // dateCharSequence is null exactly when dateString is, so that test runs before
            // dateString.equals and keeps it from throwing.
            if (!isSystem || dateCharSequence == null || dateString.equals("")) {
                if (CustomizeUtils.isAlruTimeFormat(context)) {
                    // A fixed pattern, which the clock view formats live.
                    dateCharSequence = "dd.MM.yyyy";
                } else {
                    // Otherwise the platform picks the locale's own order and spelling for a day
                    // with the full month name.
                    dateCharSequence = DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMMM");
                }
            } else {
                // With the system format in use, the raw DATE_FORMAT string goes through unchanged
                // unless isAlruTimeFormat holds, in which case getAlruSystemFormat converts it.
                if (CustomizeUtils.isAlruTimeFormat(context)) {
                    dateCharSequence = CommonUtils.getAlruSystemFormat(dateString);
                }
            }
            // The same pattern goes to both the 12-hour and 24-hour setters of both date views, so
            // the date reads the same in either clock mode.
            views.setCharSequence(R.id.widget_date, "setFormat12Hour", dateCharSequence);
            views.setCharSequence(R.id.widget_date, "setFormat24Hour", dateCharSequence);
            views.setCharSequence(R.id.little_widget_tc_date, "setFormat12Hour", dateCharSequence);
            views.setCharSequence(R.id.little_widget_tc_date, "setFormat24Hour", dateCharSequence);

            if (langcode.contains("id")) {
                // This branch puts a dot between hours and minutes in both modes, for example
                // 14.05. The 12-hour pattern with its AM/PM marker is built by get12ModeFormat
                // from the dimension size.
                views.setCharSequence(R.id.little_widget_tc_time, "setFormat24Hour", "HH.mm");

                final String timeFormat12h = "h.mm aa";
                int textSize = (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_little);
                views.setCharSequence(R.id.little_widget_tc_time, "setFormat12Hour", CommonUtils.get12ModeFormat(timeFormat12h, textSize, context));
            } else {
                int textSize = (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_little);
                // Only the 12-hour format is replaced here; the 24-hour format stays whatever the
                // layout defines.
                views.setCharSequence(R.id.little_widget_tc_time, "setFormat12Hour", CommonUtils.get12ModeFormat(null, textSize, context));
            }
            // tapping the time or the date opens the alarm app
            Intent intent = new Intent();
            // This intent has no component, so despite request code 0 it stays a separate
            // PendingIntent from the MainActivity ones.
            intent.setAction(CustomizeUtils.getAlarmAction());
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.little_widget_tc_time, pi);
            views.setOnClickPendingIntent(R.id.little_widget_tc_date, pi);
            return views;
        }

        /**
         * For type 1, tone true paints the five text views white. tone false paints them
         * 0xDD000000, which is black at alpha 0xDD, 221 of 255 or about 87%, and dims the icon to
         * the same 221. Type 0 colors only the time and date, and swaps the unknown and add
         * drawables for the tone's variant; on the black variant it dims them to 221. Any other
         * type changes nothing.
         */
        public void applyTextColors(RemoteViews views, int locationType, boolean tone) {
            switch (locationType) {
                case 1: {
                    if (tone) {
                        views.setInt(R.id.little_widget_tv_desc, "setTextColor", 0xFFFFFFFF);
                        views.setInt(R.id.little_widget_tc_time, "setTextColor", 0xFFFFFFFF);
                        views.setInt(R.id.little_widget_tc_date, "setTextColor", 0xFFFFFFFF);
                        views.setInt(R.id.little_widget_tv_temp, "setTextColor", 0xFFFFFFFF);
                        views.setInt(R.id.little_widget_tv_city, "setTextColor", 0xFFFFFFFF);
                    } else {
                        views.setInt(R.id.little_widget_tv_desc, "setTextColor", 0xDD000000);
                        views.setInt(R.id.little_widget_tc_time, "setTextColor", 0xDD000000);
                        views.setInt(R.id.little_widget_tc_date, "setTextColor", 0xDD000000);
                        views.setInt(R.id.little_widget_tv_temp, "setTextColor", 0xDD000000);
                        views.setInt(R.id.little_widget_tv_city, "setTextColor",
                                0xDD000000);
                        views.setInt(R.id.little_widget_iv_icon, "setImageAlpha",
                                221);
                    }
                    break;
                }
                case 0: {
                    if (tone) {
                        views.setInt(R.id.little_widget_tc_time, "setTextColor", 0xFFFFFFFF);
                        views.setInt(R.id.little_widget_tc_date, "setTextColor", 0xFFFFFFFF);
                        views.setImageViewResource(R.id.little_widget_iv_unknown,
                                R.drawable.ic_thin_white_unknown);
                        views.setImageViewResource(R.id.little_widget_iv_add,
                                R.drawable.ic_thin_white_add);
                    } else {
                        views.setInt(R.id.little_widget_tc_time, "setTextColor",
                                0xDD000000);
                        views.setInt(R.id.little_widget_tc_date, "setTextColor",
                                0xDD000000);

                        views.setImageViewResource(R.id.little_widget_iv_unknown,
                                R.drawable.ic_thin_black_unknown);
                        views.setImageViewResource(R.id.little_widget_iv_add,
                                R.drawable.ic_thin_black_add);

                        views.setInt(R.id.little_widget_iv_add, "setImageAlpha",
                                221);
                        views.setInt(R.id.little_widget_iv_unknown, "setImageAlpha",
                                221);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Type 1 shows the weather fields and the bottom row, and hides the unknown and add icons.
         * Type 0 does the reverse. Any other type leaves visibility alone.
         */
        private void applyVisibility(RemoteViews views, int type) {
            switch (type) {
                case 1:
                    views.setInt(R.id.little_widget_tv_desc, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_fl_icon, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_fl_temp, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_tv_city, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_iv_unknown, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_iv_add, "setVisibility", View.GONE);
                    views.setInt(R.id.ll_bottom, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_tv_temp, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_iv_icon, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_iv_add, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_iv_unknown, "setVisibility", View.GONE);
                    break;
                case 0:
                    // The description is not hidden in this branch, so its text is blanked
                    // instead.
                    views.setTextViewText(R.id.little_widget_tv_desc, "");
                    views.setInt(R.id.little_widget_fl_icon, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_fl_temp, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_tv_city, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_iv_unknown, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_iv_add, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.ll_bottom, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_tv_temp, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_iv_icon, "setVisibility", View.GONE);
                    views.setInt(R.id.little_widget_iv_add, "setVisibility", View.VISIBLE);
                    views.setInt(R.id.little_widget_iv_unknown, "setVisibility", View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        /**
         * A known icon name maps through the white or black lookup, chosen by tone. A null name
         * gives the thin unknown drawable in the same tone.
         */
        private int getIconResource(String icon, boolean tone) {
            if (icon != null) {
                if (tone) {
                    return IconBackgroundUtil.getLittleWidgetWhiteIcon(icon);
                } else {
                    return IconBackgroundUtil.getLittleWidgetBlackIcon(icon);
                }
            } else {
                if (tone) {
                    return R.drawable.ic_thin_white_unknown;
                } else {
                    return R.drawable.ic_thin_black_unknown;
                }
            }
        }

        private void applySingleLine(RemoteViews views, int id) {
            // Russian keeps one line; every other language allows exactly two lines.
            if ("ru".equals(Locale.getDefault().getLanguage())) {
                views.setBoolean(id, "setSingleLine", true);
            } else {
                views.setBoolean(id, "setSingleLine", false);
                views.setInt(id, "setLines", 2);
            }
        }

        /**
         * null passes through, and Russian text is left as is. Any other language is upper-cased
         * with the default locale's rules, so Paris becomes PARIS.
         */
        private String formatText(String text) {
            if (text == null) {
                return null;
            } else {
                final boolean isRus = "ru".equals(Locale.getDefault().getLanguage());
                if (isRus) {
                    return text;
                } else {
                    return text.toUpperCase();
                }
            }
        }
    }
}
