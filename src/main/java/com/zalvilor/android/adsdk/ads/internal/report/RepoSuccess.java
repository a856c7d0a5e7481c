package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * A platform delivered an ad after duration ms.
 */
public class RepoSuccess extends RepoEvent {
    public RepoSuccess(int platform, String pid, String unid, String sessionId, long duration, int adType, boolean report) {
        super("success", platform, pid, unid, sessionId, adType);
        put("duration", duration);
        setReport(report);
    }
}
