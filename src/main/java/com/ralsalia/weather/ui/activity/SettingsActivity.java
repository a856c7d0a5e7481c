/*
 * Builds the app's main settings screen from an XML preference resource. It writes the user's
 * choices to the private "weather" shared preferences and reacts to each change. onCreate inflates
 * the screen and seeds each preference's summary and default from customization flags, launch
 * extras and stored values. It also removes entries that a flag turns off. onPreferenceChange, the
 * single change listener, saves each new value, sends analytics events and starts side effects
 * such as rescheduling updates, a unit broadcast or cancelling notifications. The click listener
 * opens the about, feedback and pay screens, and leaving by home or back returns resultCode to the
 * caller.
 */
package com.ralsalia.weather.ui.activity;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.ralsadex.faext.PrivacyPolicySDK;
import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.UnitInfo;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.notification.WeatherNotification;
import com.ralsalia.weather.notification.WeatherResidentNotification;
import com.ralsalia.weather.pay.ui.PayActivity;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class SettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    /**
     * The ListPreference fields are read back in onPreferenceChange, where a parsed new value is
     * used as an index into their entries.
     */
    private ListPreference updateFrequencyPref, tempPref;
    private SwitchPreference widgetAnimationPref;
    private SwitchPreference notificationPref;
    private SwitchPreference weatherNotificationPref;
    private SwitchPreference residentNotificationPref;
    private ListPreference distancePref;
    private Preference experiencePref;
    private Preference feedbackPref;
    private Preference payPref;
    private String logTag = "Weather_SettingsActivity";
    /**
     * Passed to setResult on both home and back, so the caller gets the same code however the
     * screen is left.
     */
    private int resultCode = 4098;
    /**
     * When false, onCreate removes the whole "other_category" group instead of wiring the
     * experience entry.
     */
    private boolean showExperience = true;

    private final String experienceKey = "settings_experience_improvement";
    private final String lockscreenKey = "settings_lockscreen";

    /**
     * Shared by the experience, feedback and pay entries. It returns true for those three keys and
     * false for any other preference, which leaves the click to default handling.
     */
    private Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            boolean result = false;
            if (TextUtils.equals(preference.getKey(), experienceKey)) {
                String country = CommonUtils.getCountryCode(SettingsActivity.this);
                // The about page is opened for the device's country code.
                PrivacyPolicySDK.getInstance().openAbout(SettingsActivity.this, country);
                result = true;
            } else if (TextUtils.equals(preference.getKey(), "setting_feedback")) {
                Intent intent = new Intent();
                // The feedback screen is addressed by class name inside this package rather than
                // by class literal.
                intent.setComponent(new ComponentName(getPackageName(), "com.ralsadex.settings.feedback.FeedbackActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                result = true;
            } else if (TextUtils.equals(preference.getKey(), "settings_pay")) {
                // Repeated taps close together are dropped, but the click still counts as handled
                // because result is set to true below.
                if (!com.ralsalia.weather.util.CommonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(SettingsActivity.this, PayActivity.class);
                    // Tells the pay screen it was opened from settings.
                    intent.putExtra("entry", "1");
                    startActivity(intent);
                }
                result = true;
            }
            return result;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is locked before super.onCreate, so the screen is never laid out in
        // landscape when landscape is not supported.
        if (CustomizeUtils.getSupportLandScreen(this) == false) {
            // 横屏策略
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Right-to-left layouts get a separate back-arrow drawable for the home-as-up indicator.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_1);
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        addPreferencesFromResource(R.xml.settings_preference);

        updateFrequencyPref = (ListPreference) findPreference("settings_update_frequency");
        // The summary shows the chosen entry's label rather than its stored value.
        updateFrequencyPref.setSummary(updateFrequencyPref.getEntry());
        updateFrequencyPref.setOnPreferenceChangeListener(this);

        widgetAnimationPref = (SwitchPreference) findPreference("settings_widget_animation");

        // The animation switch only gets a listener when the customization flag is on; otherwise
        // it is removed from "general_category" and never shown.
        if (CustomizeUtils.getBoolean(this, "def_weather_widget_refresh_animation")) {
            widgetAnimationPref.setOnPreferenceChangeListener(this);
        } else {
            ((PreferenceGroup) findPreference("general_category")).removePreference(widgetAnimationPref);
        }

        notificationPref = (SwitchPreference) findPreference("setting_notification");
        notificationPref.setOnPreferenceChangeListener(this);
        // The defaults of all three notification switches come from customization booleans instead
        // of the XML.
        boolean defValue = CustomizeUtils.getBoolean(this,"def_noti_alert");
        notificationPref.setDefaultValue(defValue);

            //forecast
            weatherNotificationPref = (SwitchPreference) findPreference("setting_weather_notification");
            defValue = CustomizeUtils.getBoolean(this,"def_noti_focast");
            weatherNotificationPref.setDefaultValue(defValue);

        //resident
            residentNotificationPref = (SwitchPreference) findPreference("setting_notification_resident");
            defValue = CustomizeUtils.getBoolean(this,"def_noti_resident");
            residentNotificationPref.setDefaultValue(defValue);
            weatherNotificationPref.setOnPreferenceChangeListener(this);
            residentNotificationPref.setOnPreferenceChangeListener(this);


        tempPref = (ListPreference) findPreference("settings_temp");
        // A customization string selects the fallback temperature unit when "unit" has never been
        // saved. An empty value or "isUnitC" (any case) means Celsius, and anything else means
        // Fahrenheit.
        String cfgOfTempFromSkuConfig= CustomizeUtils.splitQuotationMarks(CustomizeUtils.getString(this, "def_weather_unit_name"));
        SharedPreferences settings = this.getSharedPreferences("weather", Context.MODE_PRIVATE);
        boolean unitC;
        if (cfgOfTempFromSkuConfig.isEmpty() || "isUnitC".equalsIgnoreCase(cfgOfTempFromSkuConfig)) {
            unitC = settings.getBoolean("unit", true);//C default.
        } else {
            unitC = settings.getBoolean("unit", false);//use def weather unit setting, F default.
        }
        // Entry value 1 stands for Celsius and 0 for Fahrenheit, matching how onPreferenceChange
        // reads "0". Fewer than two entry values would throw, and that exception is only logged.
        try{
            CharSequence[] entryValues = tempPref.getEntryValues();
            CharSequence entryValue;
            if (unitC) {
                entryValue = entryValues[1];
                tempPref.setValue(entryValue.toString());
            } else {
                entryValue = entryValues[0];
                tempPref.setValue(entryValue.toString());
            }
        }catch(Exception e){
            LogUtils.i("Weather", e, "An exception occurred when set the temperature unit in setting.");
        }

        tempPref.setSummary(tempPref.getEntry());
        tempPref.setOnPreferenceChangeListener(this);

        // The launch intent may pass false here to force the distance list to its first entry;
        // when the extra is missing it defaults to true and the stored value stays.
        boolean isMeterDef = getIntent().getBooleanExtra("weather_default_windspeed_unit", true);
        distancePref = (ListPreference) findPreference("settings_distance");
        if (!isMeterDef) {
            distancePref.setValueIndex(0);
        }

        // With this flag the list keeps its values but shows the meter-based titles.
        if (CustomizeUtils.getBoolean(this, "wind_speed_unit_m")) {
            distancePref.setEntries(R.array.pref_distance_unit_meter_titles);
        }

        distancePref.setSummary(distancePref.getEntry());
        distancePref.setOnPreferenceChangeListener(this);

        if (showExperience) {
            experiencePref = findPreference("settings_experience_improvement");
            experiencePref.setOnPreferenceClickListener(clickListener);
        } else {
            PreferenceGroup preferenceGroup = getPreferenceScreen();
            Preference preference = findPreference("other_category");
            preferenceGroup.removePreference(preference);
        }
        feedbackPref = findPreference("setting_feedback");
        feedbackPref.setOnPreferenceClickListener(clickListener);
        //lockscreen
        int isClose = SharePreferenceUtils.getInstance().getInt(this, "weather_is_lockscreen_open", 1);
        payPref = findPreference("settings_pay");
        payPref.setOnPreferenceClickListener(clickListener);
        // The feedback entry stays only when the cloud config "weather_pop_pref" is true.
        if (!CloudsConfigManager.getInstance().getBooleanConfig("weather_pop_pref")) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("other_category");
            preferenceGroup.removePreference(feedbackPref);
        }

        // The pay entry is removed from "other_category" here when the stored account flag is
        // false, and again just below.
        if (!SharePreferenceUtils.getInstance().getBoolean(this, "is_googleaccount_active", false)) {
            PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("other_category");
            preferenceGroup.removePreference(payPref);
        }
        PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("other_category");
        preferenceGroup.removePreference(payPref);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here. It returns resultCode and finishes, and super still
        // runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(resultCode);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives resultCode.
        setResult(resultCode);
        finish();
        super.onBackPressed();
    }

    /**
     * Dispatches on the preference key. It returns true when the change should be kept; any key
     * not listed returns false and the change is rejected.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;
        if (TextUtils.equals(preference.getKey(), "settings_update_frequency")) {
            CharSequence[] entries = updateFrequencyPref.getEntries();
            // The new value must be a numeric string that is a valid index into the entries. For
            // example, "2" shows the third entry's label as the summary.
            int i = Integer.parseInt(newValue.toString());
            updateFrequencyPref.setSummary(entries[i]);
            SharedPreferences sp = getSharedPreferences("weather", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("settings_update_frequency", newValue.toString());
            // The value is committed before rescheduling, and delayJobScheduler gets the last
            // record time, or -1 when none has been stored.
            editor.commit();
            long lastTime = SharePreferenceUtils.getInstance().getLong(this, "key_last_record_time", -1);
            DataManager.delayJobScheduler(getApplicationContext(), lastTime);
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "settings_temp")) {
            CharSequence[] entries = tempPref.getEntries();
            int i = Integer.parseInt(newValue.toString());
            tempPref.setSummary(entries[i]);

            UnitInfo unitInfo = new UnitInfo();
            // The unit choice is saved through a UnitInfo with location key "1", as well as in the
            // "unit" boolean.
            unitInfo.setLocationKey("1");

            SharedPreferences sp = getSharedPreferences("weather", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // "0" stores unit=false (Fahrenheit); any other value stores true (Celsius).
            if (TextUtils.equals(newValue.toString(), "0")) {
                editor.putBoolean("unit", false);
                unitInfo.setIsUnitC(false);
                unitInfo.save(this);
            } else {
                editor.putBoolean("unit", true);
                unitInfo.setIsUnitC(true);
                unitInfo.save(this);
            }
            Intent intent = new Intent("com.ralsalia.weather.UNIT_BROADCAST");
            // Limiting the broadcast to this package keeps the unit-change notice inside the app.
            intent.setPackage(this.getPackageName());
            WeatherApplication.getInstance().sendAppBroadcast(intent);
            editor.commit();

            result = true;
        } else if (TextUtils.equals(preference.getKey(), "settings_distance")) {
            CharSequence[] entries = distancePref.getEntries();
            int i = Integer.parseInt(newValue.toString());
            distancePref.setSummary(entries[i]);
            SharedPreferences sp = getSharedPreferences("weather", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Likewise "0" stores unitKm=false and any other value stores true.
            if (TextUtils.equals(newValue.toString(), "0")) {
                editor.putBoolean("unitKm", false);
            } else {
                editor.putBoolean("unitKm", true);
            }

            editor.commit();
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "settings_widget_animation")) {
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "setting_notification")) {
            // The new value of a switch arrives as a Boolean, so a non-Boolean value would throw
            // ClassCastException here.
            boolean obj =(Boolean)newValue;
            if (obj) {
                FAStatsUtil.reportEvent("page_settings_warn_on");
            }else{
                FAStatsUtil.reportEvent("page_settings_warn_off");
            }
            result = true;
            try {
                // clear the alert notifications of every city when alerts are turned off
                if (!obj) {
                    WeatherSet weatherSet = new WeatherSet();
                    if (weatherSet.restoreCity(this)) {
                        for (int i = 0; i < weatherSet.getSize(); i++) {
                            City city = weatherSet.getCity(i);
                            WeatherNotification weatherNotification = new WeatherNotification(this);
                            weatherNotification.cancel(city.getLocationKey());
                        }
                    }
                }
            } catch (Exception e) {

            }
        } else if (TextUtils.equals(preference.getKey(), "setting_weather_notification")) {
            boolean obj = (boolean) newValue;
            if (obj) {
                FAStatsUtil.reportEvent("page_settings_prediction_on");
            } else {
                // The user's explicit opt-out is stored under its own key; turning it back on does
                // not clear that key.
                SharePreferenceUtils.getInstance().saveBoolean(this, "weaher_forecast_close_by_user", true);
                FAStatsUtil.reportEvent("page_settings_prediction_off");
            }
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "setting_notification_resident")) {
            // The value is mirrored under "setting_notification_resident2" so other code can read
            // it through SharePreferenceUtils.
            SharePreferenceUtils.getInstance().saveBoolean(this, "setting_notification_resident2", (Boolean) newValue);

            if ((boolean) newValue) {
                WeatherResidentNotification.getInstance(this).show();
                FAStatsUtil.reportEvent("page_settings_persist_on");
            } else {
                FAStatsUtil.reportEvent("page_settings_persist_off");
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Notification id 1011 is the one cancelled when the persistent notification is
                // turned off.
                notificationManager.cancel(1011);
            }
            result = true;
        }  else if (TextUtils.equals(preference.getKey(), "news_weather_pref")) {
            if ((boolean) newValue) {
                FAStatsUtil.reportEvent("page_settings_news_on");
            } else {
                FAStatsUtil.reportEvent("page_settings_news_off");
            }
            result = true;
        }

        return result;
    }

}
