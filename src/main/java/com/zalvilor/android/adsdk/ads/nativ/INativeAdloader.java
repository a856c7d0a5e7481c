package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.util.Map;

/**
 * Loads one native ad through a platform adapter and binds it to its view.
 */
public interface INativeAdloader {

    /**
     * @return whether a request was sent
     */
    boolean loadAd(Context context, Map params, Class<HawkNativeAdapter> clazz, HkNativeAdListener nativeAdListener);

    void registerNativeAdview(View nativeAdView);

    void registerNativeListener(HkNativeAdListener nativeAdListener);

    void unregisterView();

    /**
     * A digest that tells the loaded ad apart from others.
     */
    String getDigits();

    /**
     * The platform's ad object, or null before a load succeeded.
     */
    Object getAd();
}
