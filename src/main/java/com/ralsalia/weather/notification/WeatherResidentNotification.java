/*
 * Builds and posts the ongoing resident weather notification for the first stored city under the
 * fixed id 1011. show() checks the resident master switch, cancels the shown notification and
 * reads the unit setting into isCelsius. It then restores the city list and the weather at index
 * 0. It fills a small RemoteViews with current weather and a big one with current weather plus a
 * five-column forecast, and posts both on one Notification. formatTemp and formatTempRange read
 * isCelsius, so they use the right unit only after show() has set it. Both theme methods choose
 * colors from CommonUtils.getDayUnit: a value of 2 or more gives white text on a fixed background
 * color, and a lower value gives status-bar-colored text on white. One shared instance comes from
 * getInstance.
 */
package com.ralsalia.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.DaysForecast;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherResidentNotification extends BaseNotification {

    /**
     * Application context used for resources, preferences and the notification service.
     */
    private Context context = WeatherApplication.getContext();
    /**
     * Fetched once in the constructor. cancel() checks it for null before use.
     */
    private NotificationManager notificationManager;
    /**
     * The last Notification posted by show(), kept after posting.
     */
    private Notification notification;
    /**
     * Unit flag from CommonUtils.loadUnitSettings, set at the start of each show(). It chooses
     * between deletaDec and c2f in the formatters.
     */
    private boolean isCelsius;

    /**
     * Removes whatever is posted under 1011, the fixed id show() uses. Nothing happens if the
     * manager is missing.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(1011);
        }
    }

    @Override
    boolean isEnabled() {
        // The resident settings page's master switch, on when never set.
        return SettingConfig.getInstance().getBooleanConfig(context, SettingConfig.KEY_SETTINGS_RESIDENT_NOTIFICATION_MASTER, true);
    }

    /**
     * The manager is fetched here so that cancel() and show() can use it right away. Each instance
     * keeps its own manager and unit flag.
     */
    public WeatherResidentNotification() {
        initNotificationManager();
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first call here.
     */
    public static WeatherResidentNotification getInstance() {
        return WeatherResidentNotification.Holder.instance;
    }

    private static class Holder {
        private static WeatherResidentNotification instance = new WeatherResidentNotification();
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void show() {
        if (!isEnabled()) {
            return;
        }
        // Cancelling first means a restore failure below leaves no resident notification shown.
        cancel();
        // Must run before any fill method, because the temperature formatters read isCelsius.
        isCelsius = CommonUtils.loadUnitSettings(context);
        LogUtils.e("unit_settings", "read  isUnitC " + isCelsius);
        boolean settings_notification_resident = isEnabled();
        if (settings_notification_resident) {
            WeatherSet weatherSet = new WeatherSet();

            // With no stored cities, or an empty list, nothing is posted after the cancel above.
            if (weatherSet.restoreCity(context)) {
                if (weatherSet.isEmpty()) return;
            } else {
                return;
            }

            // Weather for index 0 that fails to restore or comes back null is removed from storage
            // before returning.
            if (!weatherSet.restoreWeather(context, 0) || weatherSet.getWeather(0) == null) {
                weatherSet.removeWeather(context, 0);
                return;
            }

            Notification.Builder notificationBuild;
            // On Android 8.0 and later a low-importance channel keeps this ongoing notification
            // quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = context.getResources().getString(R.string.title_setting_notification_resident);
                String channelId = "weather_channel_99";
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        name,
                        NotificationManager.IMPORTANCE_LOW);
                notificationBuild = new Notification.Builder(context, channelId);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                notificationBuild = new Notification.Builder(context);
            }
            // Priority covers devices before Android 8.0, where channel importance does not apply.
            notificationBuild.setPriority(Notification.PRIORITY_LOW);

            try {
                notificationBuild.setSmallIcon(R.drawable.status_bar_icon);
            } catch (Exception ex) {

            }

            final Intent intent = MainActivity.getLaunchIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.weather_resident_notification);
            RemoteViews mContentViewSmall = new RemoteViews(context.getPackageName(), R.layout.weather_resident_notification_small);

            intent.putExtra("notificationClickResident", true);
            // Tapping the notification opens MainActivity with the first city's key and a flag
            // marking a resident-notification click.
            intent.putExtra("newCityKey", weatherSet.getLocationKey(0));

            PendingIntent pendingIntent = null;
            try {
                // Fixed request code 117 with FLAG_UPDATE_CURRENT makes every show() reuse one
                // PendingIntent and replace its extras, so newCityKey follows the current first
                // city. If creation throws, nothing is posted.
                pendingIntent = PendingIntent.getActivity(context, 117, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
                return;
            }

            try {
                // The small view gets only current weather. The big view gets the same fields plus
                // the forecast, filled by the two calls after this one.
                fillCurrentWeather(notificationBuild, weatherSet, mContentViewSmall);
                fillCurrentWeather(notificationBuild, weatherSet, mContentView);
                fillWeekForecast(weatherSet, mContentView);
                notificationBuild.setContentIntent(pendingIntent);
                notification = notificationBuild.build();
                // This assignment replaces the flags set by build(). FLAG_ONGOING_EVENT keeps the
                // user from swiping the notification away.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                // bigContentView is shown when the notification is expanded, contentView when it
                // is collapsed.
                notification.bigContentView = mContentView;
                notification.contentView = mContentViewSmall;
                notificationManager.notify(1011, notification);
            } catch (Exception e) {
                // Any exception while filling, such as a forecast with too few days, is printed
                // and nothing is posted. The earlier notification was already cancelled above.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills one view with the temperature, city name, icon, condition text and today's range, then
     * applies the top-area theme. It reads day 0 of the forecast, so an empty day list throws, and
     * show() catches that.
     */
    private void fillCurrentWeather(Notification.Builder notificationBuild, WeatherSet weahterSet, RemoteViews mContentView) {
        City city = weahterSet.getWeather(0).getCity();
        Current current = weahterSet.getWeather(0).getCurrent();
        List<DaysForecast.Day> days = new ArrayList<>();
        days = weahterSet.getWeather(0).getDaysForecast().getDays();

        mContentView.setTextViewText(R.id.tv_weather_temp, formatTemp(current.getTemperature()));

        mContentView.setTextViewText(R.id.tv_weather_city, city.getCityName());

        // The same getDayUnit test that applyCurrentTheme uses picks the white icon set for the
        // colored background and the black set for the white one.
        mContentView.setImageViewResource(R.id.icon_weather, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(current.getWeatherIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(current.getWeatherIcon()));
        mContentView.setTextViewText(R.id.tv_weather_type, current.getWeatherText());
        // Today's range comes from day 0; it is passed high first and shown with low first.
        mContentView.setTextViewText(R.id.tv_weather_temp_day, formatTempRange(days.get(0).getHigh(), days.get(0).getLow()));
        applyCurrentTheme(current, mContentView);
        try {
            // Sets the small icon again on Android 6.0 and later; a failure is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuild.setSmallIcon(R.drawable.status_bar_icon);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Fills five forecast columns from days 0 to 4 with a weekday label from
     * CommonUtils.getWeekly, an icon, the high and the low, then applies the forecast theme.
     */
    private void fillWeekForecast(WeatherSet weahterSet, RemoteViews mContentView) {
        List<DaysForecast.Day> days = new ArrayList<>();
        days = weahterSet.getWeather(0).getDaysForecast().getDays();
        Current current = weahterSet.getWeather(0).getCurrent();
        // An empty list leaves the forecast views as the layout defines them. Otherwise indexes 0
        // to 4 are read, so a list with one to four days throws and show() posts nothing.
        if (days.size() == 0) return;
        mContentView.setTextViewText(R.id.tv_week_mon, CommonUtils.getWeekly(context, days.get(0).getWeek()));
        mContentView.setTextViewText(R.id.tv_week_tue, CommonUtils.getWeekly(context, days.get(1).getWeek()));
        mContentView.setTextViewText(R.id.tv_week_wed, CommonUtils.getWeekly(context, days.get(2).getWeek()));
        mContentView.setTextViewText(R.id.tv_week_thu, CommonUtils.getWeekly(context, days.get(3).getWeek()));
        mContentView.setTextViewText(R.id.tv_week_fri, CommonUtils.getWeekly(context,days.get(4).getWeek()));

        // The first column's icon comes from the current conditions, not from day 0. The other
        // columns use their own day's icon.
        mContentView.setImageViewResource(R.id.icon_week_mon, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(current.getWeatherIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(current.getWeatherIcon()));
        mContentView.setImageViewResource(R.id.icon_week_tue, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(days.get(1).getIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(days.get(1).getIcon()));
        mContentView.setImageViewResource(R.id.icon_week_wed, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(days.get(2).getIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(days.get(2).getIcon()));
        mContentView.setImageViewResource(R.id.icon_week_thu, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(days.get(3).getIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(days.get(3).getIcon()));
        mContentView.setImageViewResource(R.id.icon_week_fri, CommonUtils.getDayUnit(current) >= 2 ? IconBackgroundUtil.getWeatherWhiteIcon(days.get(4).getIcon()) : IconBackgroundUtil.getLittleWidgetBlackIcon(days.get(4).getIcon()));

        // Highs and lows go through formatTemp, so they follow the same unit as the current
        // temperature.
        mContentView.setTextViewText(R.id.tv_high_mon, formatTemp(days.get(0).getHigh()));
        mContentView.setTextViewText(R.id.tv_high_tue, formatTemp(days.get(1).getHigh()));
        mContentView.setTextViewText(R.id.tv_high_wed, formatTemp(days.get(2).getHigh()));
        mContentView.setTextViewText(R.id.tv_high_thu, formatTemp(days.get(3).getHigh()));
        mContentView.setTextViewText(R.id.tv_high_fri, formatTemp(days.get(4).getHigh()));

        mContentView.setTextViewText(R.id.tv_low_mon, formatTemp(days.get(0).getLow()));
        mContentView.setTextViewText(R.id.tv_low_tue, formatTemp(days.get(1).getLow()));
        mContentView.setTextViewText(R.id.tv_low_wed, formatTemp(days.get(2).getLow()));
        mContentView.setTextViewText(R.id.tv_low_thu, formatTemp(days.get(3).getLow()));
        mContentView.setTextViewText(R.id.tv_low_fri, formatTemp(days.get(4).getLow()));
        // The theme is applied after all texts are set, and only to the big view that carries the
        // forecast.
        applyForecastTheme(weahterSet.getWeather(0).getCurrent(),days, mContentView);
    }

    /**
     * Colors the top area, fl_notification_top, and its four text views by the getDayUnit
     * threshold of 2. The icons chosen in fillCurrentWeather follow the same threshold.
     */
    private void applyCurrentTheme(Current current, RemoteViews mContentView) {
        if (CommonUtils.getDayUnit(current) >= 2) {
            int txt_color = context.getResources().getColor(R.color.white);
            // setInt calls setBackgroundColor on the view by name. The value is an opaque ARGB
            // color.
            mContentView.setInt(R.id.fl_notification_top, "setBackgroundColor", 0xFF2E5975);
            mContentView.setTextColor(R.id.tv_weather_temp, txt_color);
            mContentView.setTextColor(R.id.tv_weather_city, txt_color);
            mContentView.setTextColor(R.id.tv_weather_type, txt_color);
            mContentView.setTextColor(R.id.tv_weather_temp_day, txt_color);
        } else {
            // Below the threshold the background is white and the text uses the status-bar color.
            int txt_color = context.getResources().getColor(R.color.color_status_bar);
            mContentView.setInt(R.id.fl_notification_top, "setBackgroundColor", 0xFFFFFFFF);
            mContentView.setTextColor(R.id.tv_weather_temp, txt_color);
            mContentView.setTextColor(R.id.tv_weather_city, txt_color);
            mContentView.setTextColor(R.id.tv_weather_type, txt_color);
            mContentView.setTextColor(R.id.tv_weather_temp_day, txt_color);
        }
    }

    /**
     * Applies the same threshold to the forecast area, fl_notification: its background, its 15
     * weekday, high and low text views, and the divider image tv_weather_line2.
     */
    private void applyForecastTheme(Current current,List<DaysForecast.Day> forecastDays, RemoteViews mContentView) {
        if (CommonUtils.getDayUnit(current) >= 2) {
            int txt_color = context.getResources().getColor(R.color.white);
            mContentView.setInt(R.id.fl_notification, "setBackgroundColor", 0xFF2E5975);
            mContentView.setTextColor(R.id.tv_week_mon, txt_color);
            mContentView.setTextColor(R.id.tv_week_tue, txt_color);
            mContentView.setTextColor(R.id.tv_week_wed, txt_color);
            mContentView.setTextColor(R.id.tv_week_thu, txt_color);
            mContentView.setTextColor(R.id.tv_week_fri, txt_color);

            mContentView.setTextColor(R.id.tv_high_mon, txt_color);
            mContentView.setTextColor(R.id.tv_high_tue, txt_color);
            mContentView.setTextColor(R.id.tv_high_wed, txt_color);
            mContentView.setTextColor(R.id.tv_high_thu, txt_color);
            mContentView.setTextColor(R.id.tv_high_fri, txt_color);

            mContentView.setTextColor(R.id.tv_low_mon, txt_color);
            mContentView.setTextColor(R.id.tv_low_tue, txt_color);
            mContentView.setTextColor(R.id.tv_low_wed, txt_color);
            mContentView.setTextColor(R.id.tv_low_thu, txt_color);
            mContentView.setTextColor(R.id.tv_low_fri, txt_color);
            // At or above the threshold the divider switches to its night color resource.
            mContentView.setImageViewResource(R.id.tv_weather_line2, R.color.color_notification_resident_line_night);
        } else {
            int txt_color = context.getResources().getColor(R.color.color_status_bar);
            mContentView.setInt(R.id.fl_notification, "setBackgroundColor", 0xFFFFFFFF);
            mContentView.setTextColor(R.id.tv_week_mon, txt_color);
            mContentView.setTextColor(R.id.tv_week_tue, txt_color);
            mContentView.setTextColor(R.id.tv_week_wed, txt_color);
            mContentView.setTextColor(R.id.tv_week_thu, txt_color);
            mContentView.setTextColor(R.id.tv_week_fri, txt_color);

            mContentView.setTextColor(R.id.tv_high_mon, txt_color);
            mContentView.setTextColor(R.id.tv_high_tue, txt_color);
            mContentView.setTextColor(R.id.tv_high_wed, txt_color);
            mContentView.setTextColor(R.id.tv_high_thu, txt_color);
            mContentView.setTextColor(R.id.tv_high_fri, txt_color);

            mContentView.setTextColor(R.id.tv_low_mon, txt_color);
            mContentView.setTextColor(R.id.tv_low_tue, txt_color);
            mContentView.setTextColor(R.id.tv_low_wed, txt_color);
            mContentView.setTextColor(R.id.tv_low_thu, txt_color);
            mContentView.setTextColor(R.id.tv_low_fri, txt_color);
            mContentView.setImageViewResource(R.id.tv_weather_line2, R.color.color_notification_resident_line);
        }
    }

    //  low° - high°
    private String formatTempRange(String highTemp, String lowTemp) {
        // Parameters come high first, but the text shows low first. When isCelsius is set, both
        // values go through CommonUtils.deletaDec; otherwise both go through CommonUtils.c2f.
        return isCelsius ? CommonUtils.deletaDec(lowTemp) + "°-" + CommonUtils.deletaDec(highTemp) + "°" : CommonUtils.c2f(lowTemp) + "°-" + CommonUtils.c2f(highTemp) + "°";
    }

    //  temp + °
    private String formatTemp(String temp) {
        // Uses the same choice between deletaDec and c2f for a single value, followed by a degree
        // sign.
        return isCelsius ? CommonUtils.deletaDec(temp) + "°" : CommonUtils.c2f(temp) + "°";
    }
}
