package com.zalvilor.android.adsdk.ads.internal;

/**
 * Fixed values of the SDK.
 */
public class Constants {
    /**
     * Version code of this SDK (1.2.6), stored with each accepted config.
     */
    public static final int versionCode = 126;

    /**
     * Where the init config is fetched until a config names other urls ("getconfUrls").
     */
    public static final String CONFIG_URL = "http://api.mobpalm.com/poly/config/levInit";

    /**
     * System property that, when set, replaces the config url (e.g. to point at a local server).
     */
    public static final String CONFIG_URL_PROPERTY = "adsdk.config.url";
}
