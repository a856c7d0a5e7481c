package com.ralsadex.joylockscreen;

/**
 * The lock window's owner, told when the lock view finished unlocking.
 */
public interface IWindowCallBack {
    void onUnlocked();
}
