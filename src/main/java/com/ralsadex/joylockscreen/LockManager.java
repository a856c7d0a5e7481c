package com.ralsadex.joylockscreen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.ralsadex.joylockscreen.utils.LogUtils;
import com.ralsadex.joylockscreen.utils.SystemUtils;
import com.ralsadex.joylockscreen.view.LockView;
import com.ralsadex.joylockscreen.view.recovery.ViewRecoveryManager;
import com.ralsadex.joylockscreen.view.viewstate.LockState;
import com.ralsadex.joylockscreen.view.viewupdate.BatteryViewUpdater;

/**
 * Shows the lock view in its own window over everything. One LockView is inflated and kept, so
 * messages it received stay on screen between locks.
 */
public class LockManager {
    private static final LockManager instance = new LockManager();

    private BatteryViewUpdater batteryViewUpdater;
    private LockView lockView;
    private boolean showing;

    public static LockManager getInstance() {
        return instance;
    }

    /**
     * Shared by every LockView, so battery state survives the view.
     */
    public BatteryViewUpdater getBatteryViewUpdater() {
        if (batteryViewUpdater == null) {
            batteryViewUpdater = new BatteryViewUpdater();
        }
        return batteryViewUpdater;
    }

    public boolean isScreenLocked() {
        return showing;
    }

    /**
     * Needs the overlay permission; without it the lock is not shown.
     */
    public void showLock(Context context) {
        if (showing || !SystemUtils.canDrawOverlays(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (lockView == null) {
            // Without weather views from the weather app, the lock still gets the news banner
            // and the unlock callback.
            if (LockScreenFacade.getInstance().getViewMsg() == null) {
                LockScreenFacade.getInstance().updateWeatherViews(null, null);
            }
            lockView = (LockView) LayoutInflater.from(appContext).inflate(R.layout.lock_view, null);
            lockView.setLockCallBack(new IWindowCallBack() {
                @Override
                public void onUnlocked() {
                    hideLock();
                }
            });
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        try {
            windowManager(appContext).addView(lockView, params);
            showing = true;
            lockView.onLockStateChanged(LockState.LOCK_STATE_NORMAL);
        } catch (Exception e) {
            LogUtils.e("LockManager", "showLock " + e);
        }
    }

    public void hideLock() {
        if (showing) {
            showing = false;
            windowManager(lockView.getContext()).removeViewImmediate(lockView);
        }
    }

    /**
     * Without a lock shown there is nothing to unlock, so the request succeeds at once.
     */
    public void requestUnlock(IUnlockResultCallBack callBack) {
        if (showing) {
            lockView.requestUnlock(callBack);
        } else {
            callBack.onUnlockSuccess();
        }
    }

    public void notifyScreenOn() {
        if (showing) {
            lockView.notifyScreenOn();
        }
    }

    public void notifyScreenOff() {
        if (showing) {
            lockView.notifyScreenOff();
        }
    }

    /**
     * Drops the window and the view when the lock service ends.
     */
    public void destroy() {
        hideLock();
        ViewRecoveryManager.getInstance().releaseAll();
        lockView = null;
    }

    private WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
