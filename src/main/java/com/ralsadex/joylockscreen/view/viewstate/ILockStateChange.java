/*
 * Receives each new LockState that LockStateChangeManager.notifyStateChange sends out.
 */
package com.ralsadex.joylockscreen.view.viewstate;

public interface ILockStateChange {
    void onLockStateChanged(LockState lockState);
}
