package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * The app took an ad; result is 1 when one was there and 0 when not.
 */
public class RepoAppGet extends RepoEvent {
    public RepoAppGet(int platform, String pid, String unid, String sessionId, int adType, int result, boolean report) {
        super("appGet", platform, pid, unid, sessionId, adType);
        put("result", result);
        setReport(report);
    }
}
