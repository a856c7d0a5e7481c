package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * A platform was asked for an ad.
 */
public class RepoRequest extends RepoEvent {
    public RepoRequest(int platform, String pid, String unid, String sessionId, int adType, boolean report) {
        super("request", platform, pid, unid, sessionId, adType);
        setReport(report);
    }
}
