package com.ralsadex.settings.report;

import com.ralsalia.spacebase.stats.StatisticManager;

import java.util.HashMap;

/**
 * Sends the settings module's events to the app's StatisticManager. The group is sent as the
 * "source" value.
 */
public class StatisticSettingsReport implements ISettingsReport {

    @Override
    public void onEvent(String eventKey, HashMap<String, String> map) {
        StatisticManager.getInstance().logEvent(eventKey, map);
    }

    @Override
    public void onEvent(String event) {
        StatisticManager.getInstance().onEvent(event);
    }

    @Override
    public void onEvent(String event, String eventGroup) {
        HashMap<String, String> map = new HashMap<>();
        map.put("source", eventGroup);
        onEvent(event, map);
    }
}
