/*
 * Turns ad lifecycle callbacks into analytics events for an injected StatisticManager. Each method
 * fills one of the ads_%s templates with the ad position id through formatEvent. It may also
 * collect string parameters, such as platform, source, network type or a timing label, into a map.
 * The result goes out through one of the two report overloads: a non-empty map goes to logEvent,
 * otherwise the bare name goes to onEvent. adSwitch is the exception: it reports the remote on/off
 * state of every configured ad position, gated by a stored timestamp and a 24-hour interval.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.ad.CleanerNativeAd;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.constants.StatisticData;
import com.ralsalia.weather.util.WeatherUtil;

import java.util.HashMap;

public class AdStatisticDelegate implements INativeAdV4 {
    public static final String TAG = "adsdk_statistic_v4";
    /**
     * The ads_%s templates here take the ad position id as their single %s; for example,
     * EVENT_AD_PV with "home" gives "ads_home_pv".
     */
    public static final String EVENT_AD_PV = "ads_%s_pv";
    public static final String EVENT_AD_EFFECT_PV = "ads_%s_net_pv";
    private static final String EVENT_AD_SWITCH_STATUS = "ads_%s_ads_switch_status";
    public static final String EVENT_AD_SHOW = "ads_%s_ads_show";

    public static final String EVENT_AD_CLICK = "ads_%s_ads_click";
    public static final String EVENT_AD_REQUEST_SUCCESS = "ads_%s_ads_request_suc";
    public static final String EVENT_AD_REQUEST_FAIL = "ads_%s_ads_request_failed";
    public static final String EVENT_AD_REQUEST_TIME = "ads_%s_ads_request_time";
    public static final String EVENT_AD_REQUEST = "ads_%s_ads_request";
    public static final String EVENT_AD_SHOW_TIME = "ads_%s_ads_stay_time";
    public static final String EVENT_SPLASH_TYPE = "ads_splash_ads_type";

    /**
     * Parameter keys used in the maps handed to logEvent.
     */
    public static final String KEY_REQUEST_TIME ="request_ads_time";
    public static final String KEY_PAGE_STAY_TIME ="page_stay_time";

    public static final String KEY_NETWORK_TYPE ="network";
    public static final String KEY_ERROR_CODE ="err_code";
    public static final String KEY_PLATFORM ="platform";
    public static final String KEY_SOURCE ="source";
    public static final String KEY_TIME ="time";
    public static final String KEY_SWITCH ="ads_switch";

    public static final String KEY_STYLE = "style";

    /**
     * Values sent under KEY_SWITCH for a remote flag that is true or false.
     */
    private static final String ON = "on";
    private static final String OFF = "off";

    private static final String PREF_AD_SWITCH_REPORT_TIME = "PREF_AD_SWITCH_REPORT_TIME";
    /**
     * 3600 * 24 * 1000 = 86,400,000 milliseconds, which is 24 hours between ad switch reports.
     */
    private static final long REPORT_INTERVAL = 3600 * 24 * 1000L;
    /**
     * Sink for every event sent by this class; report dereferences it without a check, so it must
     * be non-null.
     */
    private StatisticManager mStatisticManager;

    public AdStatisticDelegate(StatisticManager statisticManager) {
        mStatisticManager = statisticManager;
    }

    @Override
    public void adSwitch() {
        //给定间隔时间内上报
        if (!WeatherUtil.isEventOverTime(PREF_AD_SWITCH_REPORT_TIME, REPORT_INTERVAL)) {
            return;
        }
        boolean status;
        // Each key of StatisticData.eventNames is both the remote-config key read for the status
        // and the lookup key for the name put into the event; entries whose name is empty are
        // skipped after their status has been read.
        for (String key : StatisticData.eventNames.keySet()) {
            status = CloudsConfigManager.getInstance().getAdRemoteConfig(key);
            String adName = StatisticData.eventNames.get(key);
            if (TextUtils.isEmpty(adName)) {
                continue;
            }
            String event = formatEvent(EVENT_AD_SWITCH_STATUS, adName);
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_SWITCH, status ? ON : OFF);
            report(event, data);
            // The refresh runs after each report, so it is reached only if at least one entry has
            // a non-empty name; if every name is empty, no time is saved and the next call tries
            // again.
            WeatherUtil.refreshEventTime(PREF_AD_SWITCH_REPORT_TIME);
        }
    }

    @Override
    public void adPv(String eventAdId) {
        String event = formatEvent(EVENT_AD_PV, eventAdId);
        report(event);
    }

    @Override
    public void adEffectPv(String eventAdId) {
        String event = formatEvent(EVENT_AD_EFFECT_PV, eventAdId);
        HashMap<String, String> data = new HashMap<>();
        // Attaches the connection label from getNetWorkType, so this event always goes to
        // logEvent.
        data.put(KEY_NETWORK_TYPE, getNetWorkType());
        report(event, data);
    }


    @Override
    public void adRequest(String eventAdId, String... splashStyle) {
        String event = formatEvent(EVENT_AD_REQUEST, eventAdId);

        // Only the first vararg element is read, and it is sent under KEY_TIME unless it is
        // missing, empty or "none"; adRequest("splash") with no style sends the bare name through
        // onEvent.
        if (splashStyle.length > 0 && !TextUtils.isEmpty(splashStyle[0]) && !splashStyle[0].equals("none")) {
            HashMap<String, String> data = new HashMap<>();
            data.put(KEY_TIME, splashStyle[0]);
            report(event, data);
        } else {
            report(event);
        }
    }

    @Override
    public void adRequestFail(String eventAdId, int failCode, String... splashStyle) {
        String event = formatEvent(EVENT_AD_REQUEST_FAIL, eventAdId);
        HashMap<String, String> params = new HashMap<>();
        // The failure code is always present, so this event always carries parameters even when no
        // style is given.
        params.put(KEY_ERROR_CODE, String.valueOf(failCode));
        if (splashStyle.length > 0 && !TextUtils.isEmpty(splashStyle[0]) && !splashStyle[0].equals("none")) {
            params.put(KEY_TIME, splashStyle[0]);
        }
        report(event, params);
    }

    @Override
    public void adRequestSuccess(String eventAdId, CleanerNativeAd nativeAd, String... splashStyle) {
        String event = formatEvent(EVENT_AD_REQUEST_SUCCESS, eventAdId);
        HashMap<String, String> params = new HashMap<>();

        if (nativeAd != null) {
            // The platform is the name field of the ad's getAdType(); a null nativeAd just leaves
            // it out.
            params.put(KEY_PLATFORM, nativeAd.getAdType().name);
        }

        if (splashStyle.length > 0 && !TextUtils.isEmpty(splashStyle[0]) && !splashStyle[0].equals("none")) {
            params.put(KEY_TIME, splashStyle[0]);
        }

        // With neither a platform nor a usable style, the map is empty and the bare event is sent
        // instead.
        if (params.size() > 0) {
            report(event, params);
        } else {
            report(event);
        }

    }

    @Override
    public void adShow(String eventAdId, CleanerNativeAd nativeAd, String adSource) {
        String event = formatEvent(EVENT_AD_SHOW, eventAdId);
        HashMap<String, String> params = new HashMap<>();
        if (nativeAd != null) {
            params.put(KEY_PLATFORM, nativeAd.getAdType().name);
        }
        // The source is added only when it is non-empty; a null or empty source, together with a
        // null ad, falls back to onEvent.
        if (!TextUtils.isEmpty(adSource)) {
            params.put(KEY_SOURCE, adSource);
        }
        if (params.size() > 0) {
            report(event, params);
        } else {
            report(event);
        }
    }

    @Override
    public void adClick(String eventAdId, CleanerNativeAd nativeAd) {
        String event = formatEvent(EVENT_AD_CLICK, eventAdId);
        if (nativeAd != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(KEY_PLATFORM, nativeAd.getAdType().name);
            report(event, params);
        } else {
            report(event);
        }
    }

    @Override
    public void adRequestTime(String eventAdId, long time) {
        String event = formatEvent(EVENT_AD_REQUEST_TIME, eventAdId);
        HashMap<String, String> params = new HashMap<>();
        // The time is not sent raw but as a bucket label from StatisticData.getLoadTimeLabel.
        params.put(KEY_REQUEST_TIME, StatisticData.getLoadTimeLabel(time));
        report(event, params);
    }

    @Override
    public void adShowTime(String eventAdId, long time) {
        String event = formatEvent(EVENT_AD_SHOW_TIME, eventAdId);
        HashMap<String, String> params = new HashMap<>();
        // The stay time uses the same bucketing helper as the request time.
        params.put(KEY_PAGE_STAY_TIME, StatisticData.getLoadTimeLabel(time));
        report(event, params);
    }


    /**
     * If String.format throws, the message is logged and the unformatted template is returned, so
     * the event is still reported with the literal %s in its name; a null id formats as "null",
     * for example "ads_null_pv".
     */
    private String formatEvent(String event, Object... params) {

        try {
            event = String.format(event, params);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, e.getMessage());
            e.printStackTrace();

        }
        return event;
    }

    private void report(String event) {
        mStatisticManager.onEvent(event);
        testLog("event name = %s ", event);
    }

    private void report(String event, HashMap<String, String> params) {
        mStatisticManager.logEvent(event, params);
        testLog("event name = %s ,  data = %s", event, params.toString());
    }

    /**
     * The body is empty, so the log calls in report do nothing, though their arguments such as
     * params.toString() are still built.
     */
    private void testLog(String content, Object... params) {

    }

    /**
     * Maps the library's network type to a short label; any type other than the five listed keeps
     * the initial "nonetwork".
     */
    private String getNetWorkType() {
        String netType = "nonetwork";
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_2G:
                netType = "2G";
                break;
            case NETWORK_3G:
                netType = "3G";
                break;
            case NETWORK_4G:
                netType = "4G";
                break;
            case NETWORK_WIFI:
                netType = "wifi";
                break;
            case NETWORK_NO:
                netType = "nonetwork";
                break;
            default:
                break;
        }
        return netType;
    }

}
