package com.ralsadex.joylockscreen.wallpaper;

/**
 * Told when the provider's pictorial list changed.
 */
public interface IPictorialChange {
    void onPictorialChanged();
}
