package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * An init config response was read: its code and a summary of the platforms it gives.
 */
public class RepoConfig extends RepoEvent {
    public RepoConfig(String summary, int code) {
        super("config");
        put("summary", summary);
        put("code", code);
    }
}
