package com.ralsalia.weather.life;

import android.view.View;

/**
 * Hooks MainActivity calls on the parts that follow its life: start, stop, and the view popups
 * anchor to.
 */
public interface IMainActivityLife {
    void onStart();

    void setAnchorView(View anchorView);

    void onStop();
}
