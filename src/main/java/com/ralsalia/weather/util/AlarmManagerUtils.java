/*
 * Schedules and cancels AlarmManager alarms: AlarmManagerUtils broadcasts to AlarmReceiver for the
 * daily forecast notices and for a morning update, and also sets caller-built alarms. setAlarmTime
 * and setMorningUpdateTime set a Calendar to a clock time today and move it one day forward when
 * that moment has already passed. For caller-built repeating alarms, setAlarm hands that shift to
 * calMethod. cancelAlarmForcast rebuilds PendingIntents with the same action, package, component
 * and request codes that setAlarmTime uses, because AlarmManager matches on these and not on
 * extras.
 */
package com.ralsalia.weather.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralsalia.weather.receiver.AlarmReceiver;

import java.util.Calendar;

public class AlarmManagerUtils {

    /**
     * setAlarmTime treats exactly 7 as the morning forecast and any other hour as the afternoon
     * one.
     */
    public final static int FORCAST_MONING_TIME = 7;
    public final static int FORCAST_NIGHT_TIME = 20;
    /**
     * Separate request codes keep the morning and night PendingIntents distinct, since their
     * intents match in every other respect that AlarmManager compares.
     */
    public final static int FORCAST_MORNING_REQUESTCODE = 111;
    public final static int FORCAST_NIGHT_REQUESTCODE = 112;

    /**
     * Example: called at 21:30 with hour 20, the alarm is set for 20:00 tomorrow; called at 06:00
     * with hour 7, it is set for 07:00 today.
     */
    public static void setAlarmTime(Context context,int requestCode,int hour) {
        LogUtils.e("Weather","setAlarmTime = " +  hour + "    code = " + requestCode);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("alarmForcast");
        intent.putExtra("forcast", "forcast");
        if (hour == FORCAST_MONING_TIME) {
            intent.putExtra("forcastTime", "forcastMorning");
        } else {
            intent.putExtra("forcastTime", "forcastAfternoon");
        }
        intent.setPackage(context.getPackageName());
        // With flags 0, an existing PendingIntent with the same request code and matching intent
        // is returned unchanged, keeping the extras it was created with.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        long systemTime = SystemClock.elapsedRealtime();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (currentTimeMillis > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);//否则时间选择为第二天
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定时间的时间差
        long time = selectTime - currentTimeMillis;

        // RTC_WAKEUP wakes the device, and setExact fires only once, so each later day needs
        // another call.
        am.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
    }

    /**
     * Schedules a single morningUpdate broadcast at 06:50, today or tomorrow if 06:50 has already
     * passed.
     */
    public static void setMorningUpdateTime(Context context,int requestCode){
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("morningUpdate");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 50);
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (currentTimeMillis > selectTime) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);//否则时间选择为第二天
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定时间的时间差
        long time = selectTime - currentTimeMillis;
        // RTC does not wake the device; the alarm is delivered when the device next wakes.
        am.setExact(AlarmManager.RTC,calendar.getTimeInMillis(),pendingIntent);
    }

    /**
     * Parameters are used by position: year is the hour of day, day is the minute, the seconds are
     * fixed at 10 and the date is today; month picks the repeat mode and week picks the weekday
     * passed to calMethod.
     */
    public static void setAlarm(Context context, int month, int year, int day, int id, int week, Intent intent){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DATE);
        c.set(mYear, mMonth, mDay, year, day, 10);

        long interval = 0;
        // month 0 means a single alarm, 1 means daily and 2 means weekly; the interval is also
        // placed in the intent extras.
        if(month == 0) interval = 0;
        else if(month == 1) interval = 24 * 60 * 60 * 1000l;
        else if(month == 2) interval = 7 * 24 * 60 * 60 * 1000l;


        intent.putExtra("intervalMillis", interval);
        intent.putExtra("id", id);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this id, so the new extras take
        // effect; id is used as the request code as well.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The single-alarm path uses today's time as set, without the forward shift that calMethod
        // applies to repeating alarms.
        if(month == 0){
            alarmManager.set(AlarmManager.RTC_WAKEUP,c.getTimeInMillis(),sender);
        }else
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calMethod(week,c.getTimeInMillis()), interval, sender);

    }

    /**
     * Returns the first trigger time: week 1 to 7 means Monday to Sunday, and 0 means every day,
     * moved one day ahead if the time has already passed.
     */
    private static long calMethod(int week, long spaceTime){
        int num;
        long time;
        if( week != 0){
            Calendar calendar = Calendar.getInstance();
            int w = calendar.get(Calendar.DAY_OF_WEEK);//1-sunday,2-Monday,3-Tuesday,4-Wednesday,5-Thursday,6-Friday,7-Saturday
            // Remaps Calendar's 1 = Sunday … 7 = Saturday to 1 = Monday … 7 = Sunday so that it
            // can be compared with week.
            if (1 == w) {
                w = 7;
            } else if (2 == w) {
                w = 1;
            } else if (3 == w) {
                w = 2;
            } else if (4 == w) {
                w = 3;
            } else if (5 == w) {
                w = 4;
            } else if (6 == w) {
                w = 5;
            } else if (7 == w) {
                w = 6;
            }

            if(week == w){
                if(spaceTime <= System.currentTimeMillis()){   //如果第一次设置的时间小于现在时间且是同一星期，将再次增加一个星期天数
                    spaceTime = spaceTime + (7 * 24 * 3600 * 1000);
                }
            }else{                                                //如果不是同一星期，就会计算出相连的两天天数，并且计算出时间
                // Example: today is Wednesday (w = 3); week 5 (Friday) adds 5 − 3 = 2 days, and
                // week 1 (Monday) adds 1 − 3 + 7 = 5 days.
                if(week > w){
                    num = week - w;
                    time = spaceTime + (num * 24 * 3600 * 1000);
                    spaceTime = time;
                }else if(week < w){
                    num = week - w + 7;
                    time = spaceTime + (num * 24 * 3600 * 1000);
                    spaceTime = time;
                }
            }
        }else{                                              //如果设置为每天定时时间，而第一次定时的时间小于现在时间，将再次增加一个天数
            if(spaceTime <= System.currentTimeMillis()){
                spaceTime = spaceTime + (24 * 3600 * 1000);
            }
        }
        return spaceTime;
    }

    /**
     * Cancels both forecast alarms; extras are left off because matching ignores them, while
     * action, package, component and request code must equal those used in setAlarmTime.
     */
    public static void cancelAlarmForcast(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("alarmForcast");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,FORCAST_MORNING_REQUESTCODE,intent,0);
        Intent intent2 = new Intent(context, AlarmReceiver.class);
        intent2.setAction("alarmForcast");
        intent2.setPackage(context.getPackageName());
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,FORCAST_NIGHT_REQUESTCODE,intent2,0);
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(pendingIntent2);
    }


    public static void cancelAlarm(Context context,int id,Class<?> receiver){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, receiver);
        PendingIntent pendingIntent = null;
        // Uses getService only when receiver is Service.class itself, and getBroadcast for every
        // other class; the intent carries no action, so it matches only alarms whose intent had
        // none.
        if (receiver == Service.class) pendingIntent = PendingIntent.getService(context,id,intent,0);
        else pendingIntent = PendingIntent.getBroadcast(context,id,intent,0);
        alarmManager.cancel(pendingIntent);
    }

}
