package com.ralsadex.joylockscreen;

/**
 * Result of an unlock request: exactly one of these is called.
 */
public interface IUnlockResultCallBack {
    void onUnlockSuccess();

    /**
     * The unlock view was shown instead, so the user must still unlock.
     */
    void onLockShown();

    void onUnlockCancel();
}
