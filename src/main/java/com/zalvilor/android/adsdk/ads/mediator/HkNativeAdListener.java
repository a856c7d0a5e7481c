package com.zalvilor.android.adsdk.ads.mediator;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

/**
 * The app's listener for native ads: loaded (with the network's ad object), failed (with an
 * error code) and clicked. Adapters report to it directly.
 */
public interface HkNativeAdListener extends HawkNativeAdapter.NativeAdapterListener {
}
