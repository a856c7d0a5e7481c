/*
 * Callbacks the app receives per interstitial placement: ready, error with code, closed and
 * clicked.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

public interface InterstitialAdListener {

    void onAdReady(String placeId);
    void onAdError(String placeId, int code);
    void onAdClosed(String placeId);
    void onAdClicked(String placeId);
}
