/*
 * Keeps a daemon service alive from a JobService. onCreate posts a foreground notification on O
 * and later and registers a receiver for screen on and off. Each start command repeats the
 * foreground step and schedules a persisted job that needs charging. Whenever that job runs or the
 * screen turns on or off, the running-services list is checked for LockService. If LockService is
 * absent, the single service answering the daemon action is started through an explicit intent.
 * onStopJob schedules the job again, and onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.ralsadex.joylockscreen;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.ralsadex.joylockscreen.utils.LogUtils;

import java.util.List;

public class ScheduleService extends JobService {

    /**
     * Created and registered in onCreate and unregistered in onDestroy, where any exception from
     * unregistering is caught and printed.
     */
    private ScreenStateBroadcastReceiver screenReceiver;
    /**
     * Every buildJobInfo call uses this same id, so scheduling again replaces the pending job
     * instead of adding a second one.
     */
    private int jobId = 1549;

    public ScheduleService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On O and later a service started with startForegroundService must call startForeground
        // soon after. The channel must exist before a notification can be built on it, and
        // creating a channel that already exists is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_channel_lock_schedule", "weatherLockScreenSchedule", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "weather_channel_lock_schedule").build();
            startForeground(340, notification);
        }

        // Screen on and off broadcasts only reach receivers registered at runtime, which is why
        // the receiver is registered here and not in the manifest.
        registerScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("wh", "====ScheduleService");
        // onCreate runs once per instance, but onStartCommand runs on every start request, so the
        // foreground step is repeated to answer each startForegroundService call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_channel_lock_schedule", "weatherLockScreenSchedule", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "weather_channel_lock_schedule").build();
            startForeground(340, notification);
        }
        // Runs on each start request; because the job id is fixed, the pending job is reset to a
        // fresh one-hour latency.
        scheduleJob(buildJobInfo());
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    private void registerScreenReceiver() {
        screenReceiver = new ScreenStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Puts this receiver first when the broadcast is delivered in order.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Used for both screen actions. It does nothing when LockService is already running, or when
     * resolveDaemonIntent finds zero or several matching services.
     */
    private void startDaemonIfNeeded(Context context) {
        if (!isServiceRunning(ScheduleService.this, "com.ralsadex.joylockscreen.LockService")) {
            Intent innerIntent = new Intent();
            innerIntent.setAction("com.ralsadex.joylockscreen.daemon");
            Intent i = resolveDaemonIntent(context, innerIntent);
            if (i != null) {
                final Intent intent = new Intent(i);
                // On O and later a plain startService from the background is restricted, so a
                // foreground start is used and the started service must then call startForeground.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Runs the same check as startDaemonIfNeeded, but starts the daemon through this service's
        // own context.
        boolean aliveService = isServiceRunning(ScheduleService.this, "com.ralsadex.joylockscreen.LockService");
        LogUtils.d("wh", "====onStartJob");
        if (!aliveService) {
            Intent innerIntent = new Intent();
            innerIntent.setAction("com.ralsadex.joylockscreen.daemon");
            Intent i = resolveDaemonIntent(ScheduleService.this, innerIntent);
            if (i != null) {
                final Intent intent = new Intent(i);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }
        // On N and later the job is one-shot with a minimum latency, so passing true reschedules
        // it using the 30 s linear backoff. Before N the job is periodic and repeats without a
        // reschedule request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobFinished(params, true);
        } else {
            jobFinished(params, false);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The system stops a job early when its constraints stop holding, such as charging ending.
        // A fresh JobInfo is scheduled here, and returning true also asks for a reschedule.
        scheduleJob(buildJobInfo());
        return true;
    }

    public void scheduleJob(JobInfo jobInfo) {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    /**
     * The job needs charging and survives reboot, which requires the boot-completed permission.
     * Worked numbers: minimum latency 60*60*1000 = 3,600,000 ms (1 h), deadline 15 min after that,
     * 60*60*1000 + 15*1000*60 = 4,500,000 ms, linear backoff (policy 0) starting at 30 s. Before N it is periodic
     * every 1 h.
     */
    public JobInfo buildJobInfo() {
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, ScheduleService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setPersisted(true);
        builder.setRequiresCharging(true);
        builder.setRequiresDeviceIdle(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(60 * 60 * 1000);
            builder.setOverrideDeadline(60 * 60 * 1000 + 15 * 1000 * 60);
            builder.setBackoffCriteria(30 * 1000L, 0);
        } else {
            builder.setPeriodic(60 * 60 * 1000);
        }
        return builder.build();
    }


    /**
     * Compares each running service's class name with ServiceName, looking at no more than 100
     * entries. It returns false for an empty list or when nothing matches.
     */
    public boolean isServiceRunning(Context context, String ServiceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // The cap of 100 means a service beyond the first 100 entries counts as not running.
        List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(100);
        if (lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).service.getClassName().toString().equals(ServiceName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * 查找唯一匹配给定 intent 的 service，返回指向该 service 的显式 intent，找不到或不唯一时返回 null。
     *
     * @param extraIntent Intent
     * @return Intent
     */
    private static Intent resolveDaemonIntent(Context context, Intent extraIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ris = pm.queryIntentServices(extraIntent, 0);
        if (ris == null || ris.size() != 1) {
            return null;
        }
        // Exactly one match is guaranteed at this point. The copy keeps the action and extras and
        // adds the explicit component, because implicit service intents are rejected on L and
        // later.
        ResolveInfo ri = ris.get(0);
        String packageName = ri.serviceInfo.packageName;
        String className = ri.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent finalIntent = new Intent(extraIntent);
        finalIntent.setComponent(component);
        return finalIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏幕亮灭时检查 LockService 是否存活，未存活则拉起守护服务
     */
    public class ScreenStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both screen actions lead to the same daemon check; any other action is ignored.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.d("wh", "====ScheduleService  ACTION_SCREEN_OFF");
                startDaemonIfNeeded(context);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                LogUtils.d("wh", "====ScheduleService  ACTION_SCREEN_ON");
                startDaemonIfNeeded(context);
            }
        }
    }


}
