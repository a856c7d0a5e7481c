/*
 * Ad event contract implemented by AdStatisticDelegate. There, only the first element of the
 * optional splashStyle varargs is read, and nativeAd may be null, in which case the platform is
 * left out.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.CleanerNativeAd;

public interface INativeAdV4 {

    void adSwitch();

    void adPv(String eventAdId);

    void adEffectPv(String pageNamme);

    void adRequest(String pageNamme, String... splashStyle);

    void adRequestFail(String pageNamme, int failCode, String... splashStyle);

    void adRequestSuccess(String pageNamme, CleanerNativeAd nativeAd, String... splashStyle);

    void adShow(String pageNamme, CleanerNativeAd nativeAd, String source);

    void adClick(String pageNamme, CleanerNativeAd nativeAd);

    void adRequestTime(String pageNamme, long time);

    void adShowTime(String pageNamme, long time);

}
