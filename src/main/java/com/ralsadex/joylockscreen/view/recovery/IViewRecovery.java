package com.ralsadex.joylockscreen.view.recovery;

/**
 * A view that holds registrations to give up when the lock screen ends.
 */
public interface IViewRecovery {
    void release();
}
