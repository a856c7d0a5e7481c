/*
 * Public entry point that gates event collection behind a consent switch. init must run first to
 * capture the application context and the debug flag. setEnabled then queues the switch through
 * ThreadManager. The first call, and any later call that changes the state, registers or removes
 * the activity lifecycle callbacks and the periodic upload job. While collection is enabled,
 * resumes and pauses are forwarded to StatisticsSdkImplV1 as foreground and background
 * transitions, and trackEvent hands custom events to it; turning collection off also queues a
 * single refuse_to_collect_data upload guarded by a preference flag.
 */
package com.calsario.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.calsario.sdk.model.EventBean;
import com.calsario.sdk.service.JobSchedulerCompat;
import com.calsario.sdk.service.JobSchedulerService;
import com.calsario.sdk.service.UploadJob;
import com.calsario.sdk.tools.SPUtils;
import com.calsario.sdk.tools.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatisticsSdk {

    /**
     * 是否开启调试
     */
    public static boolean debuggable = false;
    /**
     * Flipped to true by the first init call before the context is checked, so every later init
     * call is ignored.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static Context appContext;

    /**
     * Activities resumed but not yet paused, shared with the anonymous callbacks; an increment
     * that lands on 1 marks the app coming to the foreground.
     */
    public static int resumedCount = 0;//resume计数
    public static ActivityLifecycleCallbacksAdpter lifecycleCallbacks;

    /**
     * Read by StatisticsSdkImplV1.onBackground each time a page session ends.
     */
    public static boolean recordEvents = true;//切到后台时是否记录页面会话

    public static enum EnableStatu {
        //still to init
        None,
        //allowd
        Enable,

        //UnEnabled
        UnEnable
    }

    /**
     * Starts at None so the first setEnabled call, whether true or false, always takes effect.
     */
    private static StatisticsSdk.EnableStatu enableStatus = StatisticsSdk.EnableStatu.None;

    static void updateEnable(boolean enable) {
        changeEnableStatus(enable);
    }

    /**
     * setEnabled and trackEvent do nothing while appContext is null, so this must run first.
     * debuggable comes from the app's FLAG_DEBUGGABLE bit and only switches on the insert logging
     * in StatisticsSdkImplV1.
     */
    public static void init(Context context) {
        if (initialized.compareAndSet(false, true)) {
            if (context != null && (appContext = context.getApplicationContext()) != null) {
                debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } else {
                // Also reached when getApplicationContext returns null; initialized is already
                // true by then.
                throw new IllegalArgumentException("Context is not allowed to be null");
            }
        }
    }

    /**
     * The status change is queued through ThreadManager.post rather than applied inline, and calls
     * made before init are dropped.
     */
    public static void setEnabled(final boolean enabled) {
        if (appContext != null) {
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    StatisticsSdk.updateEnable(enabled);
                }
            });
        }
    }

    private static void changeEnableStatus(boolean enabled) {
        // Acts only from None or on a real flip: with Enable set, setEnabled(true) matches neither
        // branch, so the callbacks are never registered twice.
        if (enableStatus == StatisticsSdk.EnableStatu.None
                || (enabled ? (enableStatus == StatisticsSdk.EnableStatu.UnEnable) : (enableStatus == StatisticsSdk.EnableStatu.Enable))) {// 收集状态未知 || 同意获取权限时的操作 || 取消获取权限时的操作
            if (enabled) {
                enableStatus = StatisticsSdk.EnableStatu.Enable;
                registerLifecycle();
            } else {
                enableStatus = StatisticsSdk.EnableStatu.UnEnable;
                unregisterLifecycle();
            }
        }
    }

    public static void trackEvent(String name, HashMap<String, String> values) {
        // Dropped silently unless init has run and collection is Enable; values may be null.
        if (appContext != null && enableStatus == EnableStatu.Enable) {
            StatisticsSdkImplV1.getInstance().recordEvent(name, values);
        }
    }

    private static void registerLifecycle() {
        // Reset so a count left over from before disabling cannot hide the next first resume.
        resumedCount = 0;
        lifecycleCallbacks = new ActivityLifecycleCallbacksAdpter() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (appContext != null && enableStatus == EnableStatu.Enable) {
                    resumedCount += 1;
                    boolean firstResume = resumedCount == 1;
                    // True on each 0 to 1 step, which includes switching activities: A pauses (1
                    // to 0) before B resumes (0 to 1), so every activity change starts a new page
                    // session.
                    if (firstResume) {
                        //第一次启动的时候才调用，一天最多上报三次
                        StatisticsSdkImplV1.getInstance().countForegroundAlive(activity.getApplication());
                    }
                    // Passing firstResume lets StatisticsSdkImplV1 run its launch check only on
                    // that 0 to 1 step.
                    StatisticsSdkImplV1.getInstance().onForeground(activity.getApplication(), firstResume);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (appContext != null && enableStatus == EnableStatu.Enable) {
                    // Ends the page session under the paused activity's class name.
                    StatisticsSdkImplV1.getInstance().onBackground(activity.getApplication(), activity.getClass().getSimpleName());
                    // Keeps the count from going negative when a pause arrives without a counted
                    // resume, e.g. for an activity already resumed when the callbacks were
                    // registered.
                    if (resumedCount > 0) {
                        resumedCount -= 1;
                    }
                }
            }
        };
        ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        startJobScheduler();
        // Arms the rejection report for a later disable; reportRejection clears the flag after a
        // successful upload.
        SPUtils.putBoolean(appContext, "KEY_STATISTICS_UPLOAD_REJECT_FIRST_ONE2", true);
        StatisticsSdkImplV1.getInstance().countBackgroundAlive(appContext);
    }

    private static void unregisterLifecycle() {
        stopJobScheduler();
        // Skips the unregister when nothing was registered, e.g. when the very first setEnabled
        // call passes false.
        if (appContext instanceof Application && lifecycleCallbacks != null) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        reportRejection(appContext);
    }

    /**
     * API 21 and up use JobSchedulerService with id 0; stopJobScheduler must cancel through the
     * same branch and id.
     */
    private static void startJobScheduler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerService.scheduleJob(appContext, 0);
        } else {
            JobSchedulerCompat.scheduleUploadJob(appContext);
        }
    }

    private static void stopJobScheduler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerService.cancelJob(appContext, 0);
        } else {
            JobSchedulerCompat.cancelUploadJob(appContext);
        }
    }

    /**
     * A missing flag reads as true, so disabling without ever having enabled still reports once.
     * The single event has the current time and no attributes, and on a failed upload the flag
     * stays true.
     */
    private static void reportRejection(final Context context) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                Boolean refuse = SPUtils.getBoolean(appContext, "KEY_STATISTICS_UPLOAD_REJECT_FIRST_ONE2", true);
                if (refuse) {
                    ArrayList<EventBean> eventBeans = new ArrayList<>();

                    eventBeans.add(new EventBean("refuse_to_collect_data",
                            String.valueOf(System.currentTimeMillis()),
                            new ArrayList<>()));
                    UploadJob.uploadEvents(context, null, null, false, eventBeans, new UploadJob.UploadListener() {
                        @Override
                        public void onUploadFinished(boolean success) {
                            if (success) {
                                SPUtils.putBoolean(appContext, "KEY_STATISTICS_UPLOAD_REJECT_FIRST_ONE2", false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Empty bodies for the callbacks the SDK ignores, leaving only onActivityResumed and
     * onActivityPaused for the anonymous subclass.
     */
    private abstract static class ActivityLifecycleCallbacksAdpter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

}
