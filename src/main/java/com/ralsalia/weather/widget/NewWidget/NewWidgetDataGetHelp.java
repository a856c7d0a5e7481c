/*
 * Static helpers that fill RemoteViews for the weather widgets: the temperature range in the
 * chosen unit, the current weather icon, the update time, the city name, click broadcasts, and
 * swapping the child layout of a refresh container. They hold no state and read preferences,
 * system settings or the given Weather on every call. The unit rule is repeated in
 * getTemperatureText, setTemperatureText, isUnitC and the 2x2 widget's buildViews, so a change
 * must be made in every copy.
 */
package com.ralsalia.weather.widget.NewWidget;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.ralsalia.weather.R;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewWidgetDataGetHelp {
    /**
     * Same locale rule as the 2x2 widget: tags containing "id" get "HH.mm" and "h.mm aa".
     */
    public static void setTimeFormat(RemoteViews views, int id, Context context) {
        if ((Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase()).contains("id")) {
            views.setCharSequence(id, "setFormat24Hour", "HH.mm");
            views.setCharSequence(id, "setFormat12Hour", CommonUtils.get12ModeFormat("h.mm aa", (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
        } else {
            // Outside those locales only the 12-hour format is set, so the 24-hour format stays as
            // the layout defines it.
            views.setCharSequence(id, "setFormat12Hour", CommonUtils.get12ModeFormat(null, (int) context.getResources().getDimension(R.dimen.tct_widget_am_size_time), context));
        }
    }

    /**
     * Gives "" for null weather; otherwise the current low and high as "low°- high°", passed
     * through deletaDec in Celsius and through c2f otherwise, with the unit default following the
     * customization value as in isUnitC.
     */
    public static String getTemperatureText(Weather weather, Context context) {
        String temperText = "";
        if (weather == null) {
            return temperText;
        }
        SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        boolean isCelsius = false;
        String weatherUnitString = CustomizeUtils.getString(context, "def_weather_unit_name");
        if ("isUnitF".equals(CustomizeUtils.splitQuotationMarks(weatherUnitString))) {
            isCelsius = sp.getBoolean("unit", false);
        } else {
            isCelsius = sp.getBoolean("unit", true);
        }
        if (isCelsius) {
            temperText = CommonUtils.deletaDec(weather.getCurrent().getLowTemp()) + "°- " + CommonUtils.deletaDec(weather.getCurrent().getHighTemp()) + "°";
        } else {
            temperText = CommonUtils.c2f(weather.getCurrent().getLowTemp()) + "°- " + CommonUtils.c2f(weather.getCurrent().getHighTemp()) + "°";
        }
        return temperText;
    }

    /**
     * Writes the same text as getTemperatureText straight into the view; null weather leaves the
     * view untouched.
     */
    public static void setTemperatureText(Weather weather, Context context, RemoteViews views, int id) {
        if (weather == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        boolean isCelsius = false;
        String weatherUnitString = CustomizeUtils.getString(context, "def_weather_unit_name");
        if ("isUnitF".equals(CustomizeUtils.splitQuotationMarks(weatherUnitString))) {
            isCelsius = sp.getBoolean("unit", false);
        } else {
            isCelsius = sp.getBoolean("unit", true);
        }
        if (isCelsius) {
            views.setTextViewText(id, (CommonUtils.deletaDec(weather.getCurrent().getLowTemp()) + "°- " + CommonUtils.deletaDec(weather.getCurrent().getHighTemp()) + "°"));
        } else {
            views.setTextViewText(id, (CommonUtils.c2f(weather.getCurrent().getLowTemp()) + "°- " + CommonUtils.c2f(weather.getCurrent().getHighTemp()) + "°"));
        }
    }

    /**
     * Returns -1 for null weather, which is not a resource id, so callers must check it before
     * using it.
     */
    public static int getWeatherIconRes(Weather weather) {
        if (weather == null) {
            return -1;
        }
        return IconBackgroundUtil.getWeatherWhiteIcon(weather.getCurrent().getWeatherIcon());
    }

    public static void setWeatherIcon(Weather weather, RemoteViews views, int id) {
        if (weather == null) {
            return;
        }
        int iconResId = IconBackgroundUtil.getWeatherWhiteIcon(weather.getCurrent().getWeatherIcon());
        views.setImageViewResource(id, iconResId);
    }

    /**
     * Picks the date pattern in this order: the system DATE_FORMAT setting when the customization
     * flag asks for it and the setting is non-empty, converted by getAlruSystemFormat when
     * isAlruTimeFormat holds. Otherwise it uses "dd.MM.yyyy" for that format, or else the locale's
     * best pattern for day and short month. A time pattern is then appended.
     */
    public static void setUpdatedTime(Context context, Weather weather, RemoteViews views, int id) {
        CharSequence dateFormat = null;
        boolean isUseSystem = CustomizeUtils.getBoolean(context, "def_weather_system_time_format");
        ContentResolver cv = context.getContentResolver();
        String strTimeFormat = android.provider.Settings.System.getString(cv,
                android.provider.Settings.System.DATE_FORMAT);
        if (isUseSystem && strTimeFormat != null && !strTimeFormat.equals("")) {
            if (CustomizeUtils.isAlruTimeFormat(context)) {
                dateFormat = (CommonUtils.getAlruSystemFormat(strTimeFormat));
            } else {
                dateFormat = (strTimeFormat);
            }
        } else {
            if (CustomizeUtils.isAlruTimeFormat(context)) {
                dateFormat = "dd.MM.yyyy";
            } else {
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "d MMM");
            }
        }
        // The city's update time must be a numeric string of epoch milliseconds; anything else
        // makes parseLong throw NumberFormatException.
        long updateTime = Long.parseLong(weather.getCity().getUpdateTime());
        String strDateFormat = "";
        if (CommonUtils.is24HourFormat(context)) {
            // Example: "dd.MM.yyyy" in 24-hour mode gives "dd.MM.yyyy HH:mm"; in 12-hour mode the
            // pattern ends in " hh:mm:a".
            strDateFormat = dateFormat.toString() + " HH:mm";
        } else {
            strDateFormat = dateFormat.toString() + " hh:mm:a";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String timestr = sdf.format(new Date(updateTime));
        views.setTextViewText(id, context.getResources().getString(R.string.updated) + " " + timestr);
    }

    /**
     * Unlike the other setters this has no null check, so weather and its city must be non-null.
     */
    public static void setCityName(RemoteViews views, Weather weather, int id) {
        views.setTextViewText(id, weather.getCity().getCityName());
    }

    /**
     * Replaces every child of the container with the refreshing layout and returns the same views
     * object, so the result can go straight to updateAppWidget.
     */
    public static RemoteViews showRefreshLayout(Context context, RemoteViews views, int id) {
        RemoteViews refreshViews = new RemoteViews(context.getPackageName(), R.layout.tct_widget_refresh_layout);
        views.removeAllViews(id);
        views.addView(id, refreshViews);
        return views;
    }

    /**
     * Puts the response layout back into the container, undoing showRefreshLayout.
     */
    public static void showResponseRefreshLayout(Context context, RemoteViews views, int id) {
        RemoteViews refreshViews = new RemoteViews(context.getPackageName(), R.layout.tct_widget_response_refresh);
        views.removeAllViews(id);
        views.addView(id, refreshViews);
    }

    public static boolean isUnitC(Context context) {
        SharedPreferences sp = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        boolean isCelsius = false;
        String weatherUnitString = CustomizeUtils.getString(context, "def_weather_unit_name");
        if ("isUnitF".equals(CustomizeUtils.splitQuotationMarks(weatherUnitString))) {
            isCelsius = sp.getBoolean("unit", false);
        } else {
            isCelsius = sp.getBoolean("unit", true);
        }
        return isCelsius;
    }

    /**
     * Uses request code 0 and no flags: different actions give separate PendingIntents, while a
     * repeat call for the same action gets the existing one.
     */
    public static void setBroadcastClick(Context context, String action, RemoteViews views, int id) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(id, pi);
    }
}
