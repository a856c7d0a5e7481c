package com.ralsadex.joylockscreen.tracker;

/**
 * Starts the lock screen for a start made by an outside tracker.
 */
public interface ITrackerListener {
    void initTrackInfo();

    boolean checkTrackInfo();
}
