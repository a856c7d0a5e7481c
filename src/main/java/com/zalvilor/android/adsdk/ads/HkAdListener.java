package com.zalvilor.android.adsdk.ads;

/**
 * The app's listener for an interstitial ad. Every event does nothing unless overridden.
 */
public abstract class HkAdListener {

    public void onAdLoaded() {
    }

    /**
     * @param errorCode one of the mediation's ErrorCode values
     */
    public void onAdFailedLoad(int errorCode) {
    }

    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
