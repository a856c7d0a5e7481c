/*
 * Turns ad lifecycle steps into statistics event names by filling a format such as
 * "ad_%s_req_ad_pv" with the caller's arguments. Each name goes to StatisticManager.onEvent and is
 * also logged when mIsDebug is set. The cache methods choose a one-placeholder or a
 * two-placeholder format by argument count, so callers pick the event family by passing one or two
 * names. getAdType and getAdEventContainType build name parts such as "key_type" from an AdInfo.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.text.TextUtils;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.util.LogUtils;

/**
 * 广告统计V4类
 */
public class NativeAdStatisticDelegateV4 {

    private StatisticManager mStatisticManager;

    private String mPosition;

    private boolean mIsDebug;

    /**
     * The position is required; a null position throws before any field is set.
     */
    public NativeAdStatisticDelegateV4(String position, StatisticManager statisticManager) {
        if (position == null) {
            throw new NullPointerException("\u8bf7\u52a1\u5fc5\u8bbe\u7f6e\u5e7f\u544a\u4f4d\u540d\u79f0\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        }
        mPosition = position;
        mStatisticManager = statisticManager;
        mIsDebug = false;
    }

    public NativeAdStatisticDelegateV4(StatisticManager statisticManager) {
        mStatisticManager = statisticManager;
        mIsDebug = false;
    }

    public void adRequestPv(Object... args) {
        uploadData(createEvent("ad_%s_req_ad_pv", args));
    }

    public void adRequestSucPv(Object... args) {
        uploadData(createEvent("ad_%s_req_ad_suc_pv", args));
    }

    public void adOlineRequest(Object... args) {
        uploadData(createEvent("ad_%s_online_req", args));
    }

    public void adOlineRequestSuc(Object... args) {
        uploadData(createEvent("ad_%s_online_req_suc", args));
    }

    public void adOlineRequestFail(Object... args) {
        uploadData(createEvent("ad_%s_online_req_fail", args));
    }

    public void adOlineRequestFail(Object obj, int errorCode) {
        // The error code is appended after formatting, so obj "w" with code 3 gives
        // "ad_w_online_req_fail_3".
        uploadData(createEvent("ad_%s_online_req_fail", obj) + "_" + errorCode);
    }

    public void adSaveAdToCache(Object... args) {
        uploadData(createEvent("ad_%s_save_ad_to_cache", args));
    }

    public void adSaveAdToCacheSuc(Object... args) {
        uploadData(createEvent("ad_%s_save_ad_to_cache_suc", args));
    }

    public void getAdFromCache(Object... args) {
        // One argument gives, for example, ad_w_get_ad_fm_cache. Two arguments ("w", "p") give
        // ad_w_get_ad_fm_p_cache. String.format ignores any extra arguments and throws
        // MissingFormatArgumentException for zero.
        if (args.length == 1) {
            uploadData(createEvent("ad_%s_get_ad_fm_cache", args));
        } else {
            uploadData(createEvent("ad_%s_get_ad_fm_%s_cache", args));
        }
    }

    public void getAdFromCacheSuc(Object... args) {
        if (args.length == 1) {
            uploadData(createEvent("ad_%s_get_ad_fm_cache_suc", args));
        } else {
            uploadData(createEvent("ad_%s_get_ad_fm_%s_cache_suc", args));
        }
    }

    public void adCachePv(Object... args) {
        if (args.length == 1) {
            uploadData(createEvent("ad_%s_ad_cache_pv", args));
        } else {
            uploadData(createEvent("ad_%s_ad_%s_cache_pv", args));
        }
    }

    public void adCacheSucPv(Object... args) {
        if (args.length == 1) {
            uploadData(createEvent("ad_%s_ad_cache_suc_pv", args));
        } else {
            uploadData(createEvent("ad_%s_ad_%s_cache_suc_pv", args));
        }
    }

    public void adClick(String s) {
        // Goes through the format-and-arguments overload of uploadData below.
        uploadData("ad_%s_ad_click", s);
    }

    private void logTest(String text) {
        if (mIsDebug) {
            LogUtils.i("adsdk_statistic", text);
        }
    }

    private String createEvent(String format, Object... args) {
        return String.format(format, args);
    }


    private void uploadData(String format, Object... args) {
        uploadData(createEvent(format, args));
    }


    private void uploadData(String eventName) {
        logTest(eventName);
        mStatisticManager.onEvent(eventName);
    }

    /**
     * Returns "" for a null AdInfo or a null type name, so callers can test the result with
     * isEmpty.
     */
    public String getAdType(AdInfo adInfo) {
        if (adInfo != null) {
            String adType = adInfo.mNativeAd.getAdType().name;
            if (adType != null) {
                return adType;
            }
        }
        return "";
    }

    /**
     * adInfo must be non-null, because its key's name is read directly. Key "p" with type "t"
     * gives "p_t", and an empty type gives just "p".
     */
    public String getAdEventContainType(AdInfo adInfo) {
        String type = getAdType(adInfo);
        String adDesc = adInfo.adKey.statisticName;
        StringBuilder sb = new StringBuilder();
        sb.append(adDesc);
        if (!TextUtils.isEmpty(type)) {
            sb.append("_");
            sb.append(type);
        }
        return sb.toString();
    }
}
