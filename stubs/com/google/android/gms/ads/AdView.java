/*
 * Plain stand-in for AdMob's banner AdView (an ad service, not rebuilt): an empty view whose
 * loads never fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(listener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
