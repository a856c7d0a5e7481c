/*
 * Plain stand-in for Facebook Audience Network's NativeBannerAd (an ad service, not rebuilt); see
 * NativeAdBase: it never fills.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
