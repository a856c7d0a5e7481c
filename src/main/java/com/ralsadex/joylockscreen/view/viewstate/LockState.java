package com.ralsadex.joylockscreen.view.viewstate;

/**
 * NORMAL is the lock screen, MORE the opened extra page, UNLOCK the swipe's end before the unlock
 * view, LOCK the unlock view shown, UNLOCKED done.
 */
public enum LockState {
    LOCK_STATE_NORMAL,
    LOCK_STATE_MORE,
    LOCK_STATE_UNLOCK,
    LOCK_STATE_LOCK,
    LOCK_STATE_UNLOCKED
}
