/*
 * Keeps weather data and widgets current from within the application process through a singleton
 * bound to the application context. registerReceivers registers a broadcast receiver, a content
 * observer on the system date format and an AutoLocateBroadCastReceiver, then seeds preferences
 * and schedules the update job. Incoming broadcasts lead to notification updates, network-driven
 * rescheduling, screen-on auto updates, language updates or widget clock redraws, mostly along the
 * paths UpdateService takes for its actions. Nothing is handled until registerReceivers has run
 * with a non-null context.
 */
package com.ralsalia.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.UnitInfo;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.receiver.AutoLocateBroadCastReceiver;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

public class UpdateServiceX {
    /**
     * Created when the class loads, and the Handler field is built in the constructor, so the
     * first access must come from a thread with a Looper, such as the main thread.
     */
    private static final UpdateServiceX INSTANCE = new UpdateServiceX();
    /**
     * The application instance; it may be null, so the methods below check it before use.
     */
    private Context context;
    AutoLocateBroadCastReceiver autoLocateReceiver;

    public static UpdateServiceX getInstance(){
        return INSTANCE;
    }

    private UpdateServiceX() {
        this.context = WeatherApplication.getInstance();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.TIME_TICK".equals(action)) {
                // nothing to do on time tick
            } else if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {
                WeatherNotificationManager.getInstance().updateNotification(context);
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                onConnectivityChanged(context,intent);
            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                if(UpdateStatus.defaultUpdateMode != 0) {
                    DataManager.getInstance().dispatchAutoUpdate();
                }
            } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                DataManager.getInstance().updateWeatherOnLanguageChange();
            }

            // Kept outside the else-if chain. These three actions match none of the branches
            // above, and each one, like a date-format change, redraws widget clocks and the
            // notification.
            if ("android.intent.action.TIMEZONE_CHANGED".equals(action)
                    || "android.intent.action.TIME_SET".equals(action)
                    || "android.intent.action.DATE_CHANGED".equals(action)) {


                LogUtils.i("Weather", " system time  changed");
                notifyTimeChanged();
            }
        }
    };

    public void registerReceivers(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.DATE_CHANGED");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.SCREEN_ON");

        // With a null context, neither the receiver nor the observer is registered and preferences
        // are not seeded. The auto-locate registration checks for null on its own.
        if(context != null) {
            context.registerReceiver(receiver, filter);
            // notifyForDescendants is false, so only the DATE_FORMAT setting itself triggers the
            // observer.
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    Settings.System.DATE_FORMAT),
                    false, timeFormatObserver);
            initPreferences(context);
        }
        registerAutoLocateReceiver(context);
    }

    private void registerAutoLocateReceiver(Context con){
        IntentFilter autoLocateFilter = new IntentFilter();
        autoLocateFilter.addAction("android.intent.action.LOCALE_CHANGED");
        autoLocateFilter.addAction("com.ralsalia.weather.SERVICE_DESTROY");
        autoLocateFilter.addAction("com.ralsalia.weather.START_AUTO_LOCATION_TASK_ACTION");

        if (con != null) {
            autoLocateReceiver = new AutoLocateBroadCastReceiver();
            con.registerReceiver(autoLocateReceiver, autoLocateFilter);
        }


    }

    /**
     * The observer posts its callbacks to this handler, so onChange runs on the thread that
     * created the singleton.
     */
    private Handler handler = new Handler();
    private TimeFormatContentOvserver timeFormatObserver = new TimeFormatContentOvserver(handler);
    class TimeFormatContentOvserver extends ContentObserver {

        public TimeFormatContentOvserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.i("Weather", "system time format changed");
            notifyTimeChanged();
        }

    }

    private void notifyTimeChanged(){
        Intent intent = new Intent("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME");
        WeatherApplication app = WeatherApplication.getInstance();
        if(app != null) app.broadcastIntent(intent);
        if(context != null) WeatherNotificationManager.getInstance().updateNotification(context);
    }

    /**
     * Unlike UpdateService, reads the connected state from the broadcast intent itself before
     * rescheduling. With no saved locations, widgets get UPDATE_WIDGET directly.
     */
    private void onConnectivityChanged(Context context, Intent intent) {
        if(context != null) {
            NetworkStatus.getConnectedStatusFromIntent(context, intent);
            refreshOnNetworkChange();
            WeatherSet set = new WeatherSet();
            if(!set.restoreCity(context) || set.isEmpty()) {
                LogUtils.i("Weather", "UpdateService BroadcastReceiver.send the intent to update widget");
                Intent updateIntent = new Intent("com.ralsalia.weather.action.UPDATE_WIDGET");
                WeatherApplication app = WeatherApplication.getInstance();

                if(app != null) app.broadcastIntent(updateIntent);
            }
        }
    }

    private void refreshOnNetworkChange() {
        // Acts only while online. Unlike UpdateService, losing the connection leaves the scheduled
        // job in place rather than cancelling it.
        if(context != null && NetworkStatus.connected) {
            long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(
                    context, "key_last_record_time", -1L);
            if (lastRefreshTime == -1) {
                LogUtils.i("Weather", "UpdateService updateWhenNetWorkChanged lastRefreshTime is -1");
            } else {
                DataManager.delayJobScheduler(context, lastRefreshTime);
            }
        }
    }

    /**
     * A widget's refresh: the same as UpdateService's REFRESH_WIDGET_VIEW action.
     */
    public void requestUpdate() {
        refreshOnLanguageChange();
    }

    /**
     * Same as requestUpdate; both only run refreshOnLanguageChange.
     */
    public void startUpdate() {
        refreshOnLanguageChange();
    }

    public void refreshOnLanguageChange() {
        if(context != null) {
            // The language comes from CommonUtils.getLanguage, the same source initPreferences
            // stores under "lang". A missing key therefore compares equal and leaves the flag
            // false.
            String tempLang = CommonUtils.getLanguage(context);
            if (!SharePreferenceUtils.getInstance().getString(context, "lang", tempLang).equals(tempLang)) {
                UpdateStatus.languageChanged = true;
            }
            DataManager.getInstance().updateAllWeather(true);
        }
    }

    /**
     * Same one-time seeding as UpdateService.onCreate: the first-launch "lang", the unit default,
     * conversion of the auto-update setting and the animation default.
     */
    private void initPreferences(Context context) {
        SharedPreferences isFirstUse = context.getApplicationContext().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        boolean isFirst = isFirstUse.getBoolean("isFirstLaunch", true);
        if (isFirst) {
            SharePreferenceUtils.getInstance().putString(context, "lang", CommonUtils.getLanguage(context));
            SharedPreferences.Editor isFirstEditor = isFirstUse.edit();
            isFirstEditor.putBoolean("isFirstLaunch", false);
            isFirstEditor.commit();
        }

        SharedPreferences spUnit = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        String tempUnit = CustomizeUtils.getString(context, "def_weather_unit_name");
        String unitName = CustomizeUtils.splitQuotationMarks(tempUnit);
        boolean unit= "isUnitF".equals(unitName)? spUnit.getBoolean("unit", false):spUnit.getBoolean("unit", true);
        UnitInfo unitInfo = new UnitInfo ();
        unitInfo.setLocationKey("1");
        unitInfo.setIsUnitC(unit);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String autoUpdate = spref.getString("settings_auto_update", null);
        if (!TextUtils.isEmpty(autoUpdate)) {
            SharedPreferences.Editor editor = spref.edit();
            LogUtils.d("Weather", "UpdateService OnCreate.settings_auto_update : %s", autoUpdate);
            editor.putString("settings_auto_update", null);
            if ("2".equals(autoUpdate)) {
                editor.putString("settings_update_frequency", "5");
            }
            editor.commit();
        }

        if (!spref.contains("settings_widget_animation")) {
            SharedPreferences.Editor editor = spref.edit();
            editor.putBoolean("settings_widget_animation", CustomizeUtils.getBoolean(context, "def_weather_widget_refresh_animation"));
            editor.commit();
        }

        // Then schedules the update job from the last refresh time. Unlike refreshOnNetworkChange,
        // -1 (never refreshed) is passed through rather than skipped.
        long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(context, "key_last_record_time", -1L);
        DataManager.delayJobScheduler(context, lastRefreshTime);
    }

}
