package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Error codes the mediation reports to the app.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({ErrorCode.INTERNAL_ERROR, ErrorCode.INVALID_REQUEST, ErrorCode.NETWORK_ERROR, ErrorCode.NO_FILL,
        ErrorCode.EXCEPTION, ErrorCode.NO_CONFIG, ErrorCode.NO_AD_UNIT, ErrorCode.FILTERED,
        ErrorCode.TIMEOUT, ErrorCode.ADAPTER_UNUSABLE})
public @interface ErrorCode {
    int INTERNAL_ERROR = 0;
    int INVALID_REQUEST = 1;
    int NETWORK_ERROR = 2;
    int NO_FILL = 3;
    /** the load threw */
    int EXCEPTION = 5;
    /** no "space" config is stored yet */
    int NO_CONFIG = 10;
    /** the ad unit id is not in the config */
    int NO_AD_UNIT = 11;
    /** the ad matched a filtered keyword */
    int FILTERED = 13;
    /** the platform did not answer in time */
    int TIMEOUT = 15;
    /** the platform's adapter is missing or unusable */
    int ADAPTER_UNUSABLE = 20;
}
