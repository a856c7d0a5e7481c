/*
 * Keeps an upload cycle running with AlarmManager. Each alarm broadcast re-arms the next alarm and
 * then starts an upload, but only when a network is active and the minimum gap since the time
 * stored under KEY_STATISTICS_UPLOAD_LAST_TIME has passed. scheduleUploadJob arms the first alarm
 * and tries an upload right away. cancelUploadJob removes the alarm by rebuilding the matching
 * PendingIntent. The alarm delay is longer than the upload gap by 60 s in release (7260000 vs
 * 7200000 ms) and by 10 s in debug (910000 vs 900000 ms).
 */
package com.calsario.sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.calsario.sdk.StatisticsSdk;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.ThreadManager;

/**
 * 通过 AlarmManager 定时触发上传的 BroadcastReceiver
 */

public class JobSchedulerCompat extends BroadcastReceiver {


    public JobSchedulerCompat() {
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
            // Exact alarms fire once, so the next one is armed here. Below KitKat this step is
            // skipped, because scheduleUploadJob used setRepeating there.
            case "com.calsario.sdk.action.UPLOADJOB":
                //setExactAndAllowWhileIdle和setExact区别在于setExactAndAllowWhileIdle在空闲状态下也会唤醒
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mintent = new Intent(context, JobSchedulerCompat.class);
                    mintent.setAction("com.calsario.sdk.action.UPLOADJOB");
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(context,
                                    0, mintent, 0);

                    AlarmManager alarmManager =
                            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    long duration = StatisticsSdk.debuggable ? 910000L : 7260000L;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);
                    }
                }
                //上传
                uploadIfNeeded(context);
                break;
        }
    }

    private static void uploadIfNeeded(Context context) {

        // A default of -1 means no upload was stored, so the elapsed time is always large enough.
        long lastUploadTime = SPUtils.getLong(context, "KEY_STATISTICS_UPLOAD_LAST_TIME", -1L);
        if (!isNetworkAvailable(context)) {
            return;
        }
        long duration = (StatisticsSdk.debuggable) ? 900000L : 7200000L;
        // With a 7200000 ms gap, an upload stored 7100000 ms ago is skipped, and one stored
        // 7300000 ms ago passes.
        if ((System.currentTimeMillis() - lastUploadTime) < duration) {
            return;
        }
        //顺利上传
        boolean useNetworkable = true;
        UploadJob.upload(context, null, null, useNetworkable);

    }

    private static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((connectivityManager != null) &&
                (connectivityManager.getActiveNetworkInfo() != null));
    }


    /**
     * Arms the first alarm with the same intent that onReceive uses, then checks right away
     * whether an upload is due.
     */
    public static void scheduleUploadJob(final Context context) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(context, JobSchedulerCompat.class);
                intent.setAction("com.calsario.sdk.action.UPLOADJOB");
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context,
                                0, intent, 0);

                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                long duration = StatisticsSdk.debuggable ? 910000L : 7260000L;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, duration, pendingIntent);
                }

                uploadIfNeeded(context);
            }
        });

    }

    /**
     * The intent has the same class, action and request code 0 as the armed alarm, so the two
     * PendingIntents match and cancel removes it.
     */
    public static void cancelUploadJob(final Context context) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, JobSchedulerCompat.class);
                intent.setAction("com.calsario.sdk.action.UPLOADJOB");
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(context,
                                0, intent, 0);
                alarmManager.cancel(pendingIntent);
            }
        });
    }
}
