package com.zalvilor.android.adsdk.ads.core;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;

/**
 * Maps a platform's own error code to the SDK's ErrorCode values.
 */
public class ErrorCodeUtils {

    public static int convertErrorCode(int errorCode, int platformId) {
        if (platformId == HawkAdPlatform.PlatForms.FACEBOOK.id) {
            switch (errorCode) {
                case 1000: // network error
                    return ErrorCode.NETWORK_ERROR;
                case 1001: // no fill
                case 1002: // load too frequently
                    return ErrorCode.NO_FILL;
                case 2000: // server error
                case 2001: // internal error
                    return ErrorCode.INTERNAL_ERROR;
                default:
                    return errorCode;
            }
        }
        // Other adapters already report SDK codes.
        return errorCode;
    }
}
