package com.ralsadex.ad.remoteconfig.cloud;

/**
 * Switch of the ad config's request log.
 */
public class HttpApi {
    public static boolean debug = false;
}
