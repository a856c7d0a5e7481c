/*
 * Hands an intent to LockManager's unlock request and starts it only from the success callback.
 * The shown and cancel outcomes do nothing.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.joylockscreen.IUnlockResultCallBack;
import com.ralsadex.joylockscreen.LockManager;

/**
 * Unlocks, then opens an activity; a cancel or a shown unlock view opens nothing.
 */
final class UnlockTarget {
    private UnlockTarget() {
    }

    static void open(final Context context, final Intent intent) {
        LockManager.getInstance().requestUnlock(new IUnlockResultCallBack() {
            @Override
            public void onUnlockSuccess() {
                // NEW_TASK lets the start work from a context that may not be an activity. The
                // flag is added to the caller's own intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // no app handles it
                }
            }

            @Override
            public void onLockShown() {

            }

            @Override
            public void onUnlockCancel() {

            }
        });
    }
}
