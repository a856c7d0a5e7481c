package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * An ad's view was registered for display.
 */
public class RepoShow extends RepoEvent {
    public RepoShow(int platform, String pid, String unid, String sessionId, int adType) {
        super("show", platform, pid, unid, sessionId, adType);
    }
}
