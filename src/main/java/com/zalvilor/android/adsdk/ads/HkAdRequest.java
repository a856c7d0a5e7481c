package com.zalvilor.android.adsdk.ads;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;

/**
 * The options an app may give with an interstitial request.
 */
public class HkAdRequest extends HawkAdRequest {
}
