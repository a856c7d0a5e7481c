/*
 * Reports a click with only the fields RepoEvent's constructor takes.
 */
package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * An ad was clicked.
 */
public class RepoClick extends RepoEvent {
    public RepoClick(int platform, String pid, String unid, String sessionId, int adType) {
        super("click", platform, pid, unid, sessionId, adType);
    }
}
