/*
 * Hosts the weather settings screen, loaded from an XML preference resource, and reacts to changes
 * in update frequency and in the notification switches. onCreate looks up each preference by key,
 * removes those the device customization turns off, and registers this activity as the change
 * listener. It then sets the notification switches from the default shared preferences.
 * onPreferenceChange applies the side effect of each change: rescheduling the update job,
 * cancelling notifications, or posting the resident weather notification. The back key and home
 * arrow both set a result code before finishing, and finish plays a custom exit animation.
 */
package com.ralsalia.weather;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.notification.TReportNotification;
import com.ralsalia.weather.notification.WeatherNotification;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.util.CustomizeUtils;

public class SettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {
    private String tag = "Weather_SettingsActivity";

    private ListPreference updateFrequencyPref;
    private SwitchPreference widgetAnimationPref;
    private SwitchPreference notificationPref;
    private SwitchPreference residentNotificationPref;
    private Preference experiencePref;

    /**
     * This result code is handed back to the launching activity by both the home arrow and the
     * back key.
     */
    private int resultCode = 4098;
    /**
     * This flag is never reassigned in this class, so onCreate takes the branch that wires the
     * experience click listener.
     */
    private boolean showExperience = true;

    private final String experienceKey = "settings_experience_improvement";
    private final String lockscreenKey ="settings_lockscreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!CustomizeUtils.getSupportLandScreen(this)) {
        }
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        getWindow();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_1);
        } else {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }

        // Preferences must be inflated before any findPreference call below, or each lookup
        // returns null.
        addPreferencesFromResource(R.xml.settings_preference);

        updateFrequencyPref = (ListPreference) findPreference("settings_update_frequency");
        // The summary shows the label of the currently chosen frequency, and onPreferenceChange
        // keeps it up to date.
        updateFrequencyPref.setSummary(updateFrequencyPref.getEntry());
        updateFrequencyPref.setOnPreferenceChangeListener(this);

        widgetAnimationPref = (SwitchPreference) findPreference("settings_widget_animation");
        // When the customization flag is off, the animation switch is removed from its category
        // and never gets a listener.
        if (CustomizeUtils.getBoolean(this, "def_weather_widget_refresh_animation")){
            widgetAnimationPref.setOnPreferenceChangeListener(this);
        }else{
            PreferenceGroup generalCategoryPref =
                    (PreferenceGroup) findPreference("general_category");
            generalCategoryPref.removePreference(widgetAnimationPref);
        }

        notificationPref = (SwitchPreference) findPreference("setting_notification");
        notificationPref.setOnPreferenceChangeListener(this);
        residentNotificationPref = (SwitchPreference) findPreference("setting_notification_resident");
        residentNotificationPref.setOnPreferenceChangeListener(this);
        if(showExperience){
            experiencePref = findPreference(experienceKey);
            experiencePref.setOnPreferenceClickListener(experienceClickListener);
        } else {
            getPreferenceScreen().removePreference(findPreference("other_category"));
        }

        // Both switches start from the default preferences and fall back to the customized default
        // when the key has never been stored.
        notificationPref.setChecked(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("setting_notification", CustomizeUtils.getBoolean(this, "def_noti_alert")));
        residentNotificationPref.setChecked(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("setting_notification_resident", CustomizeUtils.getBoolean(this, "def_noti_resident")));

        getPreferenceScreen().removePreference(findPreference("other_category"));
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation pair replaces the default transition whenever the settings screen
        // closes.
        overridePendingTransition(R.anim.activity_exit_left_in, R.anim.activity_exit_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(resultCode);
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the launching activity gets the code on the back
        // key as well as on the home arrow.
        setResult(resultCode);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Returning true lets the preference save its new value. A key not matched below returns
        // false, and its change is rejected.
        boolean result = false;

        if (TextUtils.equals(preference.getKey(), "settings_update_frequency")) {
            CharSequence[] entries = updateFrequencyPref.getEntries();
            // The stored value is an index into the entries. For example, a new value of "2"
            // parses to 2, and the summary becomes entries[2].
            int index = Integer.parseInt(newValue.toString());
            updateFrequencyPref.setSummary(entries[index]);

            // The same value is also copied into the private "weather" preferences, and commit
            // writes it synchronously before the job is rescheduled.
            SharedPreferences.Editor sharedPreferencesEditor =
                    getSharedPreferences("weather", Context.MODE_PRIVATE).edit();
            sharedPreferencesEditor.putString("settings_update_frequency",
                    newValue.toString());
            sharedPreferencesEditor.commit();

            // The last record time defaults to -1 when none has been stored, and it is handed to
            // DataManager.delayJobScheduler with the application context.
            long lastTime = SharePreferenceUtils.getInstance().getLong(this,
                    "key_last_record_time", -1L);

            DataManager.delayJobScheduler(getApplicationContext(),lastTime);
            result = true;

        } else if (TextUtils.equals(preference.getKey(), "settings_widget_animation")) {
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "setting_notification")) {

            // If the cast or the city restore throws, the method returns true at once. The switch
            // still changes, but no notification is cancelled.
            try {
                boolean isSWOn = (boolean) newValue;
                // Turning the switch off cancels the notification of each restored city by its
                // location key; turning it on does nothing here.
                if (!isSWOn) {
                    WeatherSet ws = new WeatherSet();
                    if (ws.restoreCity(this)) {
                        for (int i = 0; i < ws.getSize(); i++) {
                            City city = ws.getCity(i);
                            WeatherNotification.getInstance().cancel(city.getLocationKey());
                        }
                    }
                }
            } catch (Exception e) {
                return true;
            }
            result = true;
        } else if (TextUtils.equals(preference.getKey(), "setting_notification_treport")) {
            // Turning this switch off cancels the TReport notification; turning it on has no side
            // effect here.
            boolean isOn = (boolean) newValue;
            if (!isOn) {
                TReportNotification.getInstance().cancel();
            }
            result = true;

        } else if (TextUtils.equals(preference.getKey(), "setting_notification_resident")) {
            boolean isOn = (boolean) newValue;
            // When the switch is turned on, the notification is posted 500 ms later through a
            // Handler on this thread, after this method has returned true and the switch has
            // stored its new value. When it is turned off, notification id 1011 is cancelled
            // through the system NotificationManager.
            if (isOn) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        WeatherNotificationManager.showWeatherNotification();
                    }
                }, 500);
            } else {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1011);
            }
            result = true;
        }
        return result;
    }

    /**
     * Consumes clicks only on the experience preference, where it just logs. Any other key returns
     * false, so default click handling runs.
     */
    private Preference.OnPreferenceClickListener
            experienceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (TextUtils.equals(preference.getKey(), experienceKey)) {
                Log.d(tag, "onPreferenceClick: ");
            } else {
                return false;
            }
            return true;
        }
    };
}
