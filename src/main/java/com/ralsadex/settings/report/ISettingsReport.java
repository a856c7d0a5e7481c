package com.ralsadex.settings.report;

import java.util.HashMap;

/**
 * Receives the settings module's events; the application plugs one into SettingsReportManager.
 */
public interface ISettingsReport {

    void onEvent(String eventKey, HashMap<String, String> map);

    void onEvent(String event);

    void onEvent(String event, String eventGroup);
}
