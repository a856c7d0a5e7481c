/*
 * Reports the steps of an ad's life on a page to an IStatistics sink. Each method fills an ad_%s
 * template with the page name and calls onEvent. onRequestFail and onPublicRequestFail instead
 * call logEvent with an error_code map. The public methods count events of a shared ad pool that
 * is not tied to one page. onGetPublicCached and onGetPublicCacheSuccess each send two events: a
 * per-page one and a page-independent ad_public one.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.spacebase.stats.IStatistics;

import java.util.HashMap;

public class CommonAdStatisticsDelegate implements INativeAdStatisDelegate {

    /**
     * Protected so that subclasses report through the same sink.
     */
    protected IStatistics mStatistics;

    public CommonAdStatisticsDelegate(IStatistics statistics) {
        this.mStatistics = statistics;
    }

    /**
     * "ad_%s_click" with "home" gives "ad_home_click". String.format ignores surplus arguments, so
     * templates without %s come back unchanged when given "". There is no try/catch here, so a
     * format exception reaches the caller, and a null page name becomes "null".
     */
    private String getFormatEvent(String event, String pageName) {

        return String.format(event, pageName);
    }

    @Override
    public void fpv(String pageNmae) {
        String event = getFormatEvent("ad_%s_fpv", pageNmae);
        mStatistics.onEvent(event);
    }

    @Override
    public void apv(String pageNmae) {
        String event = getFormatEvent("ad_%s_apv", pageNmae);
        mStatistics.onEvent(event);
    }

    @Override
    public void onAdClick(String pageNamme) {
        String event = getFormatEvent("ad_%s_click", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onAdRequest(String pageNamme) {
        String event = getFormatEvent("ad_%s_request", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onRequestSuccess(String pageNamme) {
        String event = getFormatEvent("ad_%s_request_Success", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onShowFailed(String pageNamme) {
        String event = getFormatEvent("ad_%s_showFailed", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onGetCached(String pageNamme) {
        String event = getFormatEvent("ad_%s_get_local_Cached", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onGetCacheSuccess(String pageNamme) {
        String event = getFormatEvent("ad_%s_gL_Success", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void getCachedShow(String pageNamme) {
        String event = getFormatEvent("ad_%s_getLocalCachedShow", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void getCachedShowSuccess(String pageNamme) {
        String event = getFormatEvent("ad_%s_gLS_Success", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onGetPublicCached(String pageNamme) {
        String event = getFormatEvent("ad_%s_getCached", pageNamme);
        mStatistics.onEvent(event);

        // The second event has no placeholder and counts cache lookups across all pages.
        String event2 = getFormatEvent("ad_public_get_Cached", "");
        mStatistics.onEvent(event2);
    }

    @Override
    public void onGetPublicCacheSuccess(String pageNamme) {
        String event = getFormatEvent("ad_%s_gC_Success", pageNamme);
        mStatistics.onEvent(event);

        String event2 = getFormatEvent("ad_public_get_Cached_Success", "");
        mStatistics.onEvent(event2);
    }

    @Override
    public void getPublicCachedShow(String pageNamme) {
        String event = getFormatEvent("ad_%s_getCachedShow", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void getPublicCachedShowSuccess(String pageNamme) {
        String event = getFormatEvent("ad_%s_gCS_Success", pageNamme);
        mStatistics.onEvent(event);
    }

    @Override
    public void onRequestFail(String pageNamme, String errorCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The error code travels as a parameter, so the event name stays
        // "ad_<page>_request_error_code" whatever the code.
        params.put("error_code", errorCode);
        String event = getFormatEvent("ad_%s_request_error_code", pageNamme);
        mStatistics.logEvent(event, params);
    }

    @Override
    public void uploadTriggerRequestData(int count, String pageName) {
        // The count is appended with no separator: a count of 3 gives "ad_public_request3".
        mStatistics.onEvent(getFormatEvent("ad_public_request%s", String.valueOf(count)));
    }

    @Override
    public void onPublicRequestSuccess() {
        mStatistics.onEvent(getFormatEvent("ad_public_request_Success", ""));
    }

    @Override
    public void onPublicRequestFail(String errorCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("error_code", errorCode);
        String event = getFormatEvent("ad_public_request_error_code", "");
        mStatistics.logEvent(event, params);
    }

    @Override
    public void onGetPublicCacheFail(String errorCode) {
        mStatistics.onEvent(getFormatEvent("ad_public_get_Cached_fail", ""));
    }

    @Override
    public void onPublicShowFail() {
        mStatistics.onEvent(getFormatEvent("ad_public_showFailed", ""));
    }

    @Override
    public void onPublicClick() {
        mStatistics.onEvent(getFormatEvent("ad_public_click", ""));
    }

    @Override
    public void publicApv() {
        mStatistics.onEvent(getFormatEvent("ad_public_apv", ""));
    }

    @Override
    public void publicApvTrigger(int count) {
        // As with the request trigger, a count of 2 gives "ad_public_apv2".
        mStatistics.onEvent(getFormatEvent("ad_public_apv%s", String.valueOf(count)));
    }

    @Override
    public void recommendShow(String pageNamme) {
        mStatistics.onEvent(getFormatEvent("ad_%s_recommend_show", pageNamme));
    }

    @Override
    public void recommendClick(String pageNamme) {
        mStatistics.onEvent(getFormatEvent("ad_%s_recommend_clidk", pageNamme));
    }

}
