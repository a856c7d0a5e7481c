/*
 * Plain stand-in for AdMob's InterstitialAd (an ad service, not rebuilt): loads never fill, so
 * it is never loaded and never shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
