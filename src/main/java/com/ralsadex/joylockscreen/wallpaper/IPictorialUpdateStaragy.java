package com.ralsadex.joylockscreen.wallpaper;

/**
 * When the pictorial wallpaper moves on.
 */
public interface IPictorialUpdateStaragy {
    /**
     * True when the picture changes on every screen-off instead of on a timer.
     */
    boolean isUpdateOff();

    int getUpdateIntervalMinutes();
}
