package com.ralsadex.joylockscreen;

import android.os.Bundle;

/**
 * Opens the target of an unlock, named by action, with the given extras.
 */
public interface IUnlockCallback {
    void unlockTo(String action, Bundle bundle);
}
