/*
 * Forwards event reports to one pluggable ISettingsReport held by an eagerly created singleton.
 * Each onEvent overload drops the event silently until setSearchPeport installs a reporter, and
 * passing null there turns reporting off again.
 */
package com.ralsadex.settings.report;

import java.util.HashMap;

public class SettingsReportManager {
    private static SettingsReportManager instance = new SettingsReportManager();
    private ISettingsReport mSearchReport ;


    public static SettingsReportManager getInstance() {
        return instance;
    }
    public void onEvent(String eventKey, HashMap<String, String> map){
        if (mSearchReport != null) mSearchReport.onEvent(eventKey, map);
    }
    public void onEvent(String event){
        if (mSearchReport != null) mSearchReport.onEvent(event);
    }

    public void onEvent(String event , String eventGroup){
        if (mSearchReport != null) mSearchReport.onEvent(event , eventGroup);
    }

    public ISettingsReport getSearchPeport() {
        return mSearchReport;
    }

    public void setSearchPeport(ISettingsReport searchReport) {
        mSearchReport = searchReport;
    }
}
