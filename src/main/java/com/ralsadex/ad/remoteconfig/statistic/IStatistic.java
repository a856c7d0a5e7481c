package com.ralsadex.ad.remoteconfig.statistic;

import java.util.HashMap;

/**
 * Receives the ad config's reports; the app registers one through AdRemoteConfig.addStatistic.
 */
public interface IStatistic {
    void onEvent(String eventName, HashMap<String, String> params);
}
