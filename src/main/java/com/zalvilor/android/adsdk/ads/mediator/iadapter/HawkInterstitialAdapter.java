package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;

/**
 * Loads and shows one platform's interstitial ad.
 */
public abstract class HawkInterstitialAdapter extends BaseAdAdapter {

    /**
     * @param serverParameters the platform's unit id under its own key
     */
    public abstract void requestInterstitialAd(Context context, Bundle serverParameters,
                                               HawkAdRequest adRequest, Bundle mediationExtras);

    /**
     * @return whether the ad was shown
     */
    public abstract boolean showInterstitial();

    public abstract boolean isLoaded();
}
