package com.ralsadex.joylockscreen.view.chargingview.ads;

/**
 * A lock screen part that makes room while an ad is shown.
 */
public interface IAdsShowListener {
    void onAdsShow(boolean show);
}
