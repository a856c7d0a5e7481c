package com.zalvilor.android.adsdk.ads.internal.report;

/**
 * The default native ad list was loaded with the given response code.
 */
public class RepoIALoad extends RepoEvent {
    public RepoIALoad(int code) {
        super("iaLoad");
        put("code", code);
    }
}
