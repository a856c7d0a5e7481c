/*
 * Runs weather refresh, scheduling and notification work as an IntentService. onCreate seeds
 * preferences once. onStartCommand starts an immediate refresh or reschedules the update job on
 * the main thread. The base class then queues the same intent for onHandleIntent on a worker
 * thread, which dispatches on its action. Refreshes compare the language from
 * resolveSupportedLanguage with the stored "lang" and set UpdateStatus.languageChanged before
 * DataManager updates every location.
 */
package com.ralsalia.weather.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.spacebase.FireBaseUtils.CollectDataUtils;
import com.spacebase.FireBaseUtils.EventDefinitionUtil;
import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.UnitInfo;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.TelephonyManagerUtil;
import com.ralsalia.weather.util.TimeUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class UpdateService extends IntentService {

    /**
     * Application context captured in onCreate; resolveSupportedLanguage and
     * refreshOnNetworkChange read it, so they must not run before onCreate.
     */
    private Context context;

    public UpdateService (){
        super("UpdateService");
    }

    @Override
    public void onCreate(){
        super.onCreate();

        context = getApplicationContext();

        // store the current language on first launch
        SharedPreferences isFirstUse = getApplicationContext().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so "lang" is written on the first launch only and later
        // stays the reference for detecting a language change.
        boolean isFirst = isFirstUse.getBoolean("isFirstLaunch", true);
        if (isFirst) {
            SharePreferenceUtils.getInstance().putString(this, "lang", resolveSupportedLanguage());
            SharedPreferences.Editor isFirstEditor = isFirstUse.edit();
            isFirstEditor.putBoolean("isFirstLaunch", false);
            isFirstEditor.commit();
        }

        SharedPreferences spUnit = getSharedPreferences("weather", MODE_PRIVATE);
        String tempUnit = CustomizeUtils.getString(UpdateService.this, "def_weather_unit_name");
        String unitName = CustomizeUtils.splitQuotationMarks(tempUnit);
        // The default for a missing "unit" key depends on the customization: false when the
        // configured unit name is "isUnitF", true otherwise; a value already stored wins either
        // way.
        boolean unit= "isUnitF".equals(unitName)? spUnit.getBoolean("unit", false):spUnit.getBoolean("unit", true);
        UnitInfo unitInfo = new UnitInfo ();
        unitInfo.setLocationKey("1");
        unitInfo.setIsUnitC(unit);

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String autoUpdate = spref.getString("settings_auto_update", null);
        // A non-empty auto-update value is removed, since putString with null deletes the key, and
        // the value "2" is carried over as an update frequency of "5". Because the key is then
        // gone, this block does not repeat for the same value.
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
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);
        LogUtils.i("Weather", "UpdateService onStartCommand");

        // Sends the daily analytics event only when isOneDayUp reports that a day has passed for
        // that event key.
        if (TimeUtils.isOneDayUp(getBaseContext(), EventDefinitionUtil.DAILY_EVENT)) {
            CollectDataUtils.sendEvent(EventDefinitionUtil.DAILY_EVENT, this);
        }

        if (intent != null && ("android.intent.action.REFRESH_WIDGET_VIEW".equals(intent.getAction()) || "com.ralsalia.weather.REFRESH_AFTER_DB_UPDATE".equals(intent.getAction()))) {
            String tempLang = resolveSupportedLanguage();
            // When "lang" was never stored, getString returns tempLang itself, so the strings are
            // equal and the flag stays false. Only a stored value that differs from the current
            // one, such as "fr" against "de", marks a change.
            if (!SharePreferenceUtils.getInstance().getString(this, "lang", tempLang).equals(tempLang)) {
                UpdateStatus.languageChanged = true;
            }
            DataManager.getInstance().updateAllWeather(true);
        } else {
            long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(
                    this, "key_last_record_time", -1L);
            // Any other start, including a restart with a null intent, only reschedules the job
            // from the last refresh time, which is -1 when none was recorded.
            DataManager.delayJobScheduler(getApplicationContext(), lastRefreshTime);
        }

        // START_STICKY makes the system recreate the service after it is killed and redeliver a
        // null intent, which takes the scheduling branch above.
        return START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // This check stands apart from the chain below, so a click intent also reaches the
            // final else and reschedules the update job after the notification is opened.
            if ("tctweather.action.click.notification".equals(action)) {
                openClickedNotification(intent);
            }
            if ("tctweather.action.cancel.notification".equals(action)) {
                removeCancelledNotificationId(intent);
            } else if("android.intent.action.REFRESH_WIDGET_VIEW".equals(action) || "com.ralsalia.weather.REFRESH_AFTER_DB_UPDATE".equals(action)) {
                refreshDataForLanguage();
            } else if ("weatherconnectivitychanged".equals(action)) {
                updateOnConnectivityChange();
            } else if ("weatherscreenon".equals(action)) {
                if(UpdateStatus.defaultUpdateMode != 0) {
                    DataManager.getInstance().dispatchAutoUpdate();
                }
            } else if ("weathertimetick".equals(action)) {
                refreshWidgetTime();
            } else if ("action.settings.formatchanged".equals(action)) {
                refreshWidgetTime();
            } else if ("weatherlocalechange".equals(action)) {
                DataManager.getInstance().updateWeatherOnLanguageChange();
            } else if ("weatherbroadcast".equals(action)) {
                WeatherNotificationManager.getInstance().updateNotification(this);
            } else {
                long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(
                        this, "key_last_record_time", -1L);
                DataManager.delayJobScheduler(getApplicationContext(), lastRefreshTime);
            }
        }
    }

    private void updateOnConnectivityChange() {
        NetworkStatus.getConnectedStatus(this);
        refreshOnNetworkChange();
        WeatherSet set = new WeatherSet();
        // restoreCity returning false or an empty set means no saved locations; in that case
        // widgets are sent UPDATE_WIDGET directly.
        if(!set.restoreCity(this) || set.isEmpty()) {
            LogUtils.i("Weather", "UpdateService BroadcastReceiver.send the intent to update widget");
            Intent updateIntent = new Intent("com.ralsalia.weather.action.UPDATE_WIDGET");
            WeatherApplication app = WeatherApplication.getInstance();
            app.broadcastIntent(updateIntent);
        }
    }

    private void refreshWidgetTime() {
        Intent timeIntent = new Intent("com.ralsalia.weather.action.MINIWIDGET_UPDATE_TIME");
        WeatherApplication app = WeatherApplication.getInstance();
        app.broadcastIntent(timeIntent);
        WeatherNotificationManager.getInstance().updateNotification(this);
    }

    private void openClickedNotification(Intent intent) {
        // Clicks without a data URI are ignored entirely, including the cancel and collapse steps.
        if(intent.getData() != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(intent.getData());
            // Uses an explicit browser activity when that package is installed, otherwise lets the
            // system choose a handler for ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is needed to start
            // an activity from a service.
            if (CommonUtils.isAppInstalled(this, "com.zalvilor.android.browser")) {
                browserIntent.setClassName("com.zalvilor.android.browser", "com.zalvilor.android.browser.BrowserActivity");
                startActivity(browserIntent);
            } else {
                startActivity(browserIntent);
            }
            // The notification id arrives as a decimal string in the "cancleCity" extra and must
            // parse as an int, because that number is passed to cancel.
            int id = Integer.parseInt(intent.getStringExtra("cancleCity"));
            NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationMgr.cancel(id);
            collapseStatusBar(this);
        }
    }

    private void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            // The status bar service is reached by reflection: collapse on API 16 and below,
            // collapsePanels later. Any failure is swallowed so the click still completes.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
        }

    }

    private void removeCancelledNotificationId(Intent intent) {
        int id = intent.getIntExtra("tctweather.action.cancel.notification.id", 0);
        SharedPreferences cityPref = getSharedPreferences("weather", MODE_PRIVATE);
        String ids = cityPref.getString("notification_id", "");

        String tempId = "";
        // The stored list holds semicolon-terminated ids, and the leading ";" lets the first entry
        // match ";id;". Example: ids "3;7;" with id 7 gives ";3;7;", then ";3;" after the
        // replacement, then "3;". The contains test is only a substring check, so id 7 passes it
        // for "17;", but the replace finds no ";7;" and leaves the list unchanged.
        if (!TextUtils.isEmpty(ids) && id != 0 && ids.contains(tempId+id)) {
            String removeStr = ";" + id + ";";
            ids = (";" + ids).replace(removeStr, ";").substring(1);
        }

        SharedPreferences.Editor editor = cityPref.edit();
        editor.putString("notification_id", ids);
        editor.commit();
    }


    private void refreshDataForLanguage() {
        String tempLang = resolveSupportedLanguage();
        if (!SharePreferenceUtils.getInstance().getString(this, "lang", tempLang).equals(tempLang)) {
            UpdateStatus.languageChanged = true;
        }
        DataManager.getInstance().updateAllWeather(true);
    }


    private void refreshOnNetworkChange() {
        if (NetworkStatus.connected) {
            long lastRefreshTime = SharePreferenceUtils.getInstance().getLong(
                    this, "key_last_record_time", -1L);
            // -1 means no refresh was ever recorded, so there is nothing to schedule from. When
            // offline, the pending job is cancelled instead.
            if (lastRefreshTime == -1) {
                LogUtils.i("Weather", "UpdateService updateWhenNetWorkChanged lastRefreshTime is -1");
            } else {
                DataManager.delayJobScheduler(context, lastRefreshTime);
            }
        } else {
            DataManager.cancelJobScheduler();
        }
    }

    /**
     * Builds a tag from the device language and SIM country and keeps it only if R.array.language
     * supports it, else "en". Example: language "fr" with SIM country "ca" gives "fr-ca". If the
     * array has "fr", the result is "fr-ca"; if it has only "ca", the result is "ca"; with no
     * match, or if any step throws, the result is "en".
     */
    private String resolveSupportedLanguage() {
        String returnLanguage = "en";
        try {
            String language = Locale.getDefault().getLanguage();
            String CountryCode = TelephonyManagerUtil.getSimCountryIso(context);
            Locale tmpLocale;
            // Without a SIM country, the default locale's own country is used; if that is also
            // empty, tempSimInfo is the bare language.
            if (TextUtils.isEmpty(CountryCode)) {
                tmpLocale = Locale.getDefault();
            } else {
                tmpLocale = new Locale(Locale.getDefault().getLanguage(), CountryCode.toUpperCase());
            }

            String country = tmpLocale.getCountry().toLowerCase();
            String tempSimInfo = language;
            if (!TextUtils.isEmpty(country)) {
                tempSimInfo = language + "-" + country;
            }

            String[] languagelist = getResources().getStringArray(R.array.language);

            boolean isSupportLanguage = false;
            boolean isSupportCountry = false;

            for (int i = 0; i < languagelist.length; i++) {

                // Entries match as substrings of tempSimInfo. A matching "en" entry ends the loop
                // at once and forces "en", clearing flags set by earlier entries.
                if (tempSimInfo.contains(languagelist[i])) {
                    if ("en".equals(languagelist[i])) {
                        isSupportLanguage = false;
                        isSupportCountry = false;
                        returnLanguage = "en";
                        break;
                    }

                    if (languagelist[i].equals(language)) {
                        isSupportLanguage = true;
                    } else if (languagelist[i].equals(country)) {
                        isSupportCountry = true;
                    }

                }

            }

            // A language match takes precedence over a country match regardless of array order.
            if (isSupportLanguage) {
                returnLanguage = tempSimInfo;
                LogUtils.i("Weather", "UpdateService getLanguage().isSupportLanguage is true.return Language : %s", returnLanguage);
                if (returnLanguage != null)
                    Log.e("weather_test", "UpdateService getLanguage().isSupportLanguage is true.return Language  = " + returnLanguage);
            } else if (isSupportCountry) {
                returnLanguage = country;
                LogUtils.i("Weather", "UpdateService getLanguage().isSupportCountry is true.return country : %s", country);
                if (returnLanguage != null)
                    Log.e("weather_test", "UpdateService getLanguage().isSupportCountry is true.return country  = " + returnLanguage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnLanguage;
    }

}
