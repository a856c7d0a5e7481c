package com.cyratra.android.global_components.network.requests.kibana;

import org.json.JSONObject;

/**
 * Stand-in for the news-recommendation SDK's report base: the SDK version and time every report
 * carries, and the body a report is sent as.
 */
public abstract class KibanaRequest {

    protected final String sdkVersion;
    protected final String timestamp;

    protected KibanaRequest(String sdkVersion, String timestamp) {
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
    }

    public abstract JSONObject getJsonBody();
}
