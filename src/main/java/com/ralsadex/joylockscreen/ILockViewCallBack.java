package com.ralsadex.joylockscreen;

/**
 * Results of the unlock view: unlocked, cancelled back to the lock screen, or shown.
 */
public interface ILockViewCallBack {
    void onUnlock();

    void onCancel();

    void onLock();
}
