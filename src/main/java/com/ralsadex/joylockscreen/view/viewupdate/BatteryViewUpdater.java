/*
 * Tracks battery level and charging from ACTION_BATTERY_CHANGED broadcasts through
 * ReceiverUpdater. It hands its views this object itself, so they read the latest values through
 * IBatteryState. It starts with no view, so views must be added with addViews.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Intent;
import android.os.BatteryManager;

import com.ralsadex.joylockscreen.common.eventbus.EventbusCenter;
import com.ralsadex.joylockscreen.view.IBatteryState;

/**
 * Battery level and charging state; its views get this updater itself as the data. Connecting
 * the charger posts a ChargingEvent.
 */
public class BatteryViewUpdater extends ReceiverUpdater implements IBatteryState {
    private int level;
    private boolean charging;
    /**
     * False until the first broadcast, so a charger that is already connected when monitoring
     * starts does not post a ChargingEvent.
     */
    private boolean hasState;

    public BatteryViewUpdater() {
        super(null, Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    void onBroadcast(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Percentage from level and scale; for example, level 150 of scale 200 gives 75. Integer
        // division rounds down, and the max guards against a zero scale.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / Math.max(1, scale);
        boolean wasCharging = charging;
        charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // Only a change from not charging to charging posts the event; unplugging and repeated
        // charging broadcasts do not.
        if (hasState && charging && !wasCharging) {
            EventbusCenter.getInstance().post(new ChargingEvent());
        }
        hasState = true;
    }

    @Override
    Object getData() {
        return this;
    }

    @Override
    public int getBatteryLevel() {
        return level;
    }

    @Override
    public boolean isCharging() {
        return charging;
    }
}
