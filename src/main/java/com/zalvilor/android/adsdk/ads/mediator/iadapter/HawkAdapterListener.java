package com.zalvilor.android.adsdk.ads.mediator.iadapter;

/**
 * Receives a banner or interstitial adapter's events. Failure codes are the ErrorCode values.
 */
public interface HawkAdapterListener<T extends BaseAdAdapter> {
    void onAdLoaded(T adapter);

    void onAdFailedToLoad(T adapter, @ErrorCode int errorCode);

    void onAdOpened(T adapter);

    void onAdClicked(T adapter);

    void onAdClosed(T adapter);
}
