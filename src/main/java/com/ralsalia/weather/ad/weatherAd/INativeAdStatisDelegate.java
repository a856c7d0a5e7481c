/*
 * Page-level ad event reporting for each step of an ad's life on a page. The steps are views,
 * requests and their outcome, lookups in the page's own cache and in the shared public pool, shows
 * and clicks. CommonAdStatisticsDelegate puts the page name of each call into the event name.
 */
package com.ralsalia.weather.ad.weatherAd;

public interface INativeAdStatisDelegate {

    void fpv(String pageNmae);

    void apv(String pageNmae);

    void onAdClick(String pageNamme);

    void onAdRequest(String pageNamme);

    void onRequestSuccess(String pageNamme);

    void onShowFailed(String pageNamme);

    void onGetCached(String pageNamme);

    void onGetCacheSuccess(String pageNamme);

    void getCachedShow(String pageNamme);

    void getCachedShowSuccess(String pageNamme);

    void onGetPublicCached(String pageNamme);

    void onGetPublicCacheSuccess(String pageNamme);

    void getPublicCachedShow(String pageNamme);

    void getPublicCachedShowSuccess(String pageNamme);

    /**
     * The error code is a string that is sent as an event parameter, not as part of the event
     * name.
     */
    void onRequestFail(String pageNamme, String errorCode);

    /**
     * The count becomes part of the event name in CommonAdStatisticsDelegate.
     */
    void uploadTriggerRequestData(int count, String pageName);

    void onPublicRequestSuccess();

    void onPublicRequestFail(String errorCode);

    void onGetPublicCacheFail(String errorCode);

    void onPublicShowFail();

    void onPublicClick();

    void publicApv();

    void publicApvTrigger(int count);

    void recommendShow(String pageName);

    void recommendClick(String pageName);

}
