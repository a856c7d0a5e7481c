/*
 * Contract for a platform banner adapter: one call starts a load that reports through the given
 * listener, the other hands out the view to place.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;

/**
 * Loads one platform's banner ad and hands out its view.
 */
public interface HawkBannerAdapter {

    void requestBannerAd(Context context, HawkAdapterListener listener, Bundle serverParameters,
                         HkMediatorAdSize adSize, HawkAdRequest adRequest, Bundle mediationExtras);

    View getBannerView();
}
