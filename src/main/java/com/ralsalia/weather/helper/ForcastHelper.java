/*
 * Schedules the daily morning and night forecast broadcasts to CompositeReceiver through
 * AlarmManager. Times are read from settings as "HH:mm" strings with the defaults 07:00 and 20:00.
 * The two alarms are told apart by request code, and an extra tells the receiver which one fired.
 * Before scheduling, scheduleAlarms cancels any existing alarm so there is only one pending alarm
 * per request code.
 */
package com.ralsalia.weather.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.config.SettingConfig;
import com.ralsalia.weather.receiver.CompositeReceiver;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.LogUtils;

import java.util.Calendar;

public class ForcastHelper {
    /**
     * Request codes separate the two PendingIntents; cancelling must use the same code that
     * setAlarm used.
     */
    private static final int REQUEST_CODE_MORNING = 111;
    private static final int REQUEST_CODE_NIGNT = 112;

    private static final ForcastHelper instance = new ForcastHelper();

    public static ForcastHelper getInstance() {
        return instance;
    }

    private ForcastHelper() {
    }

    public void scheduleAlarms(Context context) {
        cancelMorningForcast(context);
        // The morning alarm is scheduled without consulting isMorningEnabled, while the night
        // alarm depends on isNightEnabled.
        scheduleMorningForcast(context);
        cancelNightForcast(context);
        if (isNightEnabled(context)) {
            scheduleNightForcast(context);
        }
    }

    public void cancelMorningForcast(Context context) {
        // FLAG_UPDATE_CURRENT returns the matching PendingIntent, and the cancel then removes it
        // from AlarmManager.
        cancelAlarm(context, REQUEST_CODE_MORNING, CompositeReceiver.class, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelNightForcast(Context context) {
        cancelAlarm(context, REQUEST_CODE_NIGNT, CompositeReceiver.class, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleMorningForcast(Context context) {
        String time = SettingConfig.getInstance().getStringConfig(context, "key_settings_forcast_moningtime", "07:00");
        int morningHour = CommonUtils.getHourIntTime(time);
        int morningMinite= CommonUtils.getMiniteIntTime(time);

        LogUtils.i("Weather", "forcast morning time %d:%d", morningHour, morningMinite);
        setAlarm(context, REQUEST_CODE_MORNING, morningHour, morningMinite, 0);
    }

    public void scheduleNightForcast(Context context) {
        String time = SettingConfig.getInstance().getStringConfig(context, "key_settings_forcast_nighttime", "20:00");
        int morningHour = CommonUtils.getHourIntTime(time);
        int morningMinite= CommonUtils.getMiniteIntTime(time);
        LogUtils.i("Weather", "forcast night time %d:%d", morningHour, morningMinite);
        // Type 1 selects the "forcastAfternoon" extra in setAlarm.
        setAlarm(context, REQUEST_CODE_NIGNT, morningHour, morningMinite, 1);
    }

    public boolean isMorningEnabled(Context context) {
        boolean isMasterEnabled = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_master", true);
        // When the morning switch was never stored, it takes the master switch's value.
        return SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_morning", isMasterEnabled);
    }

    public boolean isNightEnabled(Context context) {
        boolean isMasterEnabled = SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_master", true);
        // When the night switch was never stored, it takes the master switch's value.
        return SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_night", isMasterEnabled);
    }

    public boolean isMasterEnabled(Context context) {
        return SettingConfig.getInstance().getBooleanConfig(context, "key_switch_settings_forcast_master", true);
    }

    private void setAlarm(Context context, int reqCode, int hour, int minute, int type) {
        LogUtils.i("Weather", "forcast set alarm time = %d : %d type = %d", hour, minute, type);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CompositeReceiver.class);
        // Type 0 means morning and any other value means night. Extras do not take part in
        // PendingIntent matching, so cancelAlarm can match without them.
        if (type == 0) {
            intent.putExtra("forcastTime", "forcastMorning");
        } else {
            intent.putExtra("forcastTime", "forcastAfternoon");
        }
        // Cancellation only matches if cancelAlarm sets this same package.
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long now = System.currentTimeMillis();
        // Starts from the current date and time, then replaces the clock fields with
        // hour:minute:00.000 today.
        Calendar then = Calendar.getInstance();
        then.set(Calendar.MINUTE, minute);
        then.set(Calendar.HOUR_OF_DAY, hour);
        then.set(Calendar.SECOND, 0);
        then.set(Calendar.MILLISECOND, 0);
        long alarmTime = then.getTimeInMillis();
        // If the time has already passed today it moves one day ahead. For example, a night time
        // of 20:00 set at 21:30 fires at 20:00 the next day.
        if (now > alarmTime) {//alarm set for tomorrow
            then.add(Calendar.DAY_OF_MONTH, 1);
            alarmTime = then.getTimeInMillis();
        }
        long interval = alarmTime - now;
        // RTC_WAKEUP uses wall-clock time and wakes the device. setExact fires once, so the alarm
        // must be set again to repeat.
        mgr.setExact(AlarmManager.RTC_WAKEUP, then.getTimeInMillis(), pi);
    }

    private void cancelAlarm(Context context, int reqCode, Class clz, int flag) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, clz);
        // Same package as in setAlarm, so the intents match and the set alarm is found.
        intent.setPackage(context.getPackageName());
        PendingIntent pi = null;
        // Uses a service PendingIntent only when the class passed is exactly Service.class. Every
        // other class, including CompositeReceiver, uses a broadcast.
        if (clz == Service.class) {
            pi = PendingIntent.getService(context, reqCode, intent, flag);
        } else {
            pi = PendingIntent.getBroadcast(context, reqCode, intent, flag);
        }
        mgr.cancel(pi);
    }
}
