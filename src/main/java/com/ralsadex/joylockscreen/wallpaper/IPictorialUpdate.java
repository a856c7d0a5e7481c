package com.ralsadex.joylockscreen.wallpaper;

/**
 * Applies pictorial pictures as the lock screen wallpaper.
 */
public interface IPictorialUpdate {
    void refresh();

    void checkAndUpdate();
}
