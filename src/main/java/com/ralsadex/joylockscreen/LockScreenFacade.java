package com.ralsadex.joylockscreen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.settings.wallpaper.WallpaperActivity;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;
import com.ralsadex.joylockscreen.wallpaper.LockViewMsg;

/**
 * The weather app's entry to the lock screen: switching it on and off, its settings, and the
 * weather views it shows.
 */
public class LockScreenFacade {
    private static final String WEATHER_PACKAGE = "com.ralsalia.weather";
    private static final String WEATHER_MAIN = "com.ralsalia.weather.MainActivity";
    private static final LockScreenFacade instance = new LockScreenFacade();

    /**
     * The last weather message, kept until a LockView has shown it.
     */
    private LockViewMsg viewMsg;

    /**
     * Unlocking into the weather or a news item opens the weather app's MainActivity with the
     * action, and the extras under "BUNDLE_NEWS".
     */
    private final IUnlockCallback unlockCallback = new IUnlockCallback() {
        @Override
        public void unlockTo(String action, Bundle bundle) {
            Context context = LockApplication.getContext();
            Intent intent = new Intent(action);
            intent.setComponent(new ComponentName(context.getPackageName(), WEATHER_MAIN));
            if (bundle != null) {
                intent.putExtra("BUNDLE_NEWS", bundle);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    public static LockScreenFacade getInstance() {
        return instance;
    }

    /**
     * Called at app start: keeps the context and starts the lock service when it is switched on.
     */
    public void init(Context context) {
        LockApplication.init(context);
        if (isLockEnabled(context)) {
            startLockService(context);
        }
    }

    public void enableLockScreen(Context context, boolean enable) {
        LockApplication.init(context);
        SpUtils.setJoyLockSwitch(context, enable);
        SpUtils.setLockServiceEnabled(context, enable);
        if (enable) {
            startLockService(context);
        } else {
            context.stopService(new Intent(context, LockService.class));
        }
    }

    private void startLockService(Context context) {
        Intent intent = new Intent(context, LockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public boolean isLockEnabled(Context context) {
        return SpUtils.getJoyLockSwitch(context);
    }

    public boolean canShowOverlay(Context context) {
        return SystemUtils.canDrawOverlays(context);
    }

    /**
     * The guide asks for what the lock screen still lacks; once it is on, its settings open.
     */
    public void openSettingsOrGuide(Activity activity) {
        boolean ready = isLockEnabled(activity) && canShowOverlay(activity);
        activity.startActivity(new Intent(activity, ready ? WallpaperActivity.class : GuideActivity.class));
    }

    public boolean isWeatherAppAvailable() {
        Context context = LockApplication.getContext();
        Intent intent = new Intent().setComponent(new ComponentName(WEATHER_PACKAGE, WEATHER_MAIN));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Shows the weather views on the lock screen (both null hides them); tapping one unlocks into
     * the weather app.
     */
    public void updateWeatherViews(View view, View viewCenter) {
        viewMsg = new LockViewMsg(100, view, viewCenter, unlockCallback);
        EventbusCenter.getInstance().post(viewMsg);
    }

    public LockViewMsg getViewMsg() {
        return viewMsg;
    }

    public void clearViewMsg() {
        viewMsg = null;
    }
}
