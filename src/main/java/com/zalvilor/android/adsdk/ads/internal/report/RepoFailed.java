package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * A platform, or the whole load (platform -1), failed with an error code.
 */
public class RepoFailed extends RepoEvent {
    public RepoFailed(int platform, int errorCode, String pid, String unid, String sessionId, int adType, boolean report) {
        super("failed", platform, pid, unid, sessionId, adType);
        put("code", errorCode);
        setReport(report);
    }
}
