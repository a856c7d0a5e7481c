package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * A default native ad advertises an app that is already installed.
 */
public class RepoIAClash extends RepoEvent {
    public RepoIAClash(String adId) {
        super("iaClash");
        put("adId", adId);
    }
}
