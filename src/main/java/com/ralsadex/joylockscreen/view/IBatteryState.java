package com.ralsadex.joylockscreen.view;

/**
 * Current battery level (percent) and whether it is charging.
 */
public interface IBatteryState {
    int getBatteryLevel();

    boolean isCharging();
}
