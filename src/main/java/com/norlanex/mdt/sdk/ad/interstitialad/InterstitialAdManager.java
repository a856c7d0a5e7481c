/*
 * Relays interstitial events to one app listener held by this singleton. Each on* method forwards
 * the placement id, plus the error code where given. When no listener is set, it logs a warning
 * naming the event and placement instead.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import com.norlanex.mdt.sdk.pub.AdManager;
import com.norlanex.mdt.sdk.util.AdLogger;

public class InterstitialAdManager extends AdManager {

    private static final InterstitialAdManager instance = new InterstitialAdManager();
    /**
     * Only one listener is kept. setListener replaces the previous one, and passing null stops
     * forwarding, so later events only produce warnings.
     */
    private InterstitialAdListener listener;

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void onAdReady(String placeId) {
        if (listener != null) {
            listener.onAdReady(placeId);
        } else {
            AdLogger.logWarning("AdReady InterstitialAdListener is null, placementId:" + placeId);
        }
    }
    public void onAdError(String placeId, int code) {
        if (listener != null) {
            listener.onAdError(placeId, code);
        } else {
            AdLogger.logWarning("AdError InterstitialAdListener is null, placementId:" + placeId + " errorCode:" + code);
        }
    }
    public void onAdClosed(String placeId) {
        if (listener != null) {
            listener.onAdClosed(placeId);
        } else {
            AdLogger.logWarning("AdClosed InterstitialAdListener is null, placementId:" + placeId);
        }
    }
    public void onAdClicked(String placeId) {
        if (listener != null) {
            listener.onAdClicked(placeId);
        } else {
            AdLogger.logWarning("AdClicked InterstitialAdListener is null, placementId:" + placeId);
        }
    }
}
