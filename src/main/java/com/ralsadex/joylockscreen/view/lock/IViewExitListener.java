package com.ralsadex.joylockscreen.view.lock;

import android.view.View;

/**
 * Told when an overlay view asks to be removed.
 */
public interface IViewExitListener {
    void onViewExit(View remove);
}
