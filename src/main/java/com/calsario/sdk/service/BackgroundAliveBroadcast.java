/*
 * Receives a daily alarm broadcast and records a "background_alive" event, at most three times per
 * calendar day as given by StatisticsSdkImplV1.getTodayString. The daily count is stored in shared
 * preferences as "day|count". Each run re-arms the alarm for the next UTC midnight, even when the
 * cap was already reached. The static intent field links scheduleAlarm and cancelAlarm so that
 * arming a new alarm cancels the previous one first.
 */
package com.calsario.sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calsario.sdk.StatisticsSdkImplV1;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.ThreadManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BackgroundAliveBroadcast extends BroadcastReceiver {

    /**
     * Set by scheduleAlarm and cleared by cancelAlarm. It is non-null only while this process has
     * an alarm it armed.
     */
    public static Intent intent = null;


    public BackgroundAliveBroadcast() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            // Only the alive action is handled; any other action is ignored.
            case "com.calsario.sdk.action.BACKGROUND_ALIVE":
                reportAlive(context);
                break;
        }
    }

    private static void reportAlive(final Context context) {

        // The preference read and write and the event recording run through ThreadManager rather
        // than inside onReceive.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                final String BACKGROUND_TIME_KEY = "BACKGROUND_TIMES";
                final int MAX_TIME = 3; //每天最大的上报次数
                String str = SPUtils.getString(context, BACKGROUND_TIME_KEY, "");
                int times = 0; //上报的次数
                String today = StatisticsSdkImplV1.getTodayString(); //今天的日期

                // A stored value without exactly two parts, or with a count that won't parse,
                // counts as 0. With "D|1" stored and today D, the value becomes "D|2". With "E|3"
                // stored for another day, the count restarts and becomes "D|1".
                if (!TextUtils.isEmpty(str)) {
                    String[] strs = str.split("\\|");
                    if (strs.length == 2) {
                        String theDay = strs[0];
                        int time = 0;
                        try {
                            time = Integer.parseInt(strs[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            time = 0;
                        }
                        if (today.equals(theDay)) { //同一天,次数累加,否则重置为 0+1
                            // With "D|3" on day D, the cap is reached: the next day's alarm is
                            // still armed, but nothing is recorded or saved.
                            if (time >= MAX_TIME) {
                                scheduleNextDay(context);
                                return;
                            }
                            times = time;
                        }
                    }
                }
                times++;
                String result = today + "|" + times;
                // The new count is saved before the event is recorded, so it reflects this report.
                SPUtils.putString(context, BACKGROUND_TIME_KEY, result);
                StatisticsSdkImplV1.getInstance().recordEvent("background_alive", null);
                scheduleNextDay(context);
            }
        });

    }


    /**
     * The delay runs to the next UTC midnight: today's midnight plus one day, minus now. At 18:00
     * UTC this is 6 hours, or 21600000 ms.
     */
    public static void scheduleNextDay(Context context) {

        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // 设置小时
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
        // 设置分钟
        gregorianCalendar.set(Calendar.MINUTE, 0);
        // 设置秒
        gregorianCalendar.set(Calendar.SECOND, 0);
        gregorianCalendar.set(Calendar.MILLISECOND, 0);
        gregorianCalendar.add(Calendar.DATE, 1);
        long millis = gregorianCalendar.getTimeInMillis() - System.currentTimeMillis();
        scheduleAlarm(context, millis);
    }


    /**
     * Cancels any alarm from this process, then arms a one-shot alarm at now plus milli. The
     * exact-while-idle, exact and plain set calls are chosen by API level.
     */
    public static void scheduleAlarm(final Context context, final long milli) {

        ThreadManager.post(new Runnable() {
            @Override
            public void run() {

                cancelAlarm(context);

                intent = new Intent(context, BackgroundAliveBroadcast.class);
                intent.setAction("com.calsario.sdk.action.BACKGROUND_ALIVE");
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context,
                                0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // A delay of zero or less becomes 1 s, so the alarm is never set in the past.
                long targetTime = (milli <= 0) ? 1000L : milli;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetTime + System.currentTimeMillis(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetTime + System.currentTimeMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, targetTime + System.currentTimeMillis(), pendingIntent);
                }
            }
        });
    }

    /**
     * Rebuilds a PendingIntent with the same component, action and request code 0, so
     * AlarmManager.cancel matches the one armed earlier. It does nothing when no intent is held.
     */
    private static void cancelAlarm(final Context context) {
        if (intent != null) {
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context,
                            0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            alarmManager.cancel(pendingIntent);
            intent = null;
        }
    }
}
