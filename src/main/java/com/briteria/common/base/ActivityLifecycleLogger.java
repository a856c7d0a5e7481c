package com.briteria.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteria.framework.log.NLog;

/**
 * Application-wide lifecycle logger: keeps ActivityStackHelper's stack of activities and hands the
 * application's create, terminate, trim-memory and foreground events to its delegate.
 * <p/>
 * Register it from Application.onCreate with {@link #register(Application, ApplicationLifecycleDelegate)}
 * and call {@link #onTerminate()} from Application.onTerminate.
 */
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static final String TAG = "ActivityLifecycleLogger";

    /**
     * Receives the application-wide lifecycle events.
     */
    public interface ApplicationLifecycleDelegate {
        void onCreate(Context context);

        void onTerminate(Context context);

        void onTrimMemory(Context context);

        /**
         * Called when the first activity starts after none was started.
         */
        void onForeground(Context context);

        int getApplicationState();

        void onActivityCreated(Activity activity);
    }

    private final Application application;

    private final ApplicationLifecycleDelegate delegate;

    /**
     * Count of started, not yet stopped activities, kept across configuration changes; 0 means the app is in the background.
     */
    private int startedCount;

    private boolean changingConfigurations;

    private ActivityLifecycleLogger(Application application, ApplicationLifecycleDelegate delegate) {
        this.application = application;
        this.delegate = delegate;
    }

    /**
     * Registers the logger's activity and memory callbacks on the application and tells the
     * delegate the application was created.
     */
    public static ActivityLifecycleLogger register(Application application, ApplicationLifecycleDelegate delegate) {
        ActivityLifecycleLogger logger = new ActivityLifecycleLogger(application, delegate);
        application.registerActivityLifecycleCallbacks(logger);
        application.registerComponentCallbacks(logger);
        delegate.onCreate(application);
        return logger;
    }

    public void onTerminate() {
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterComponentCallbacks(this);
        delegate.onTerminate(application);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        NLog.d(TAG, "created %s, state %d", activity.getClass().getSimpleName(), delegate.getApplicationState());
        ActivityStackHelper.track(activity);
        delegate.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The stack holds each activity once, so the one coming to the front moves to the head.
        ActivityStackHelper.untrack(activity);
        ActivityStackHelper.track(activity);
        if (changingConfigurations) {
            changingConfigurations = false;
        } else if (startedCount++ == 0) {
            delegate.onForeground(application);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.isChangingConfigurations()) {
            changingConfigurations = true;
        } else if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackHelper.untrack(activity);
    }

    @Override
    public void onTrimMemory(int level) {
        NLog.d(TAG, "trim memory level %d", level);
        delegate.onTrimMemory(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        delegate.onTrimMemory(application);
    }
}
