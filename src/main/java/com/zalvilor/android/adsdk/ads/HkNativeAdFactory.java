package com.zalvilor.android.adsdk.ads;

import android.content.Context;

/**
 * Creates native ads for the app.
 */
public class HkNativeAdFactory {

    /**
     * A native ad that is loaded from the platforms when the app asks for it.
     */
    public static HKNativeAd getRealTimeInstance(Context context, String unitId) {
        return HKNativeAd.newInstance(context, unitId);
    }
}
