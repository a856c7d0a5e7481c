package com.zalvilor.android.adsdk.ads.internal.report;

import com.zalvilor.android.adsdk.ads.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the SDK's report server, kept as JSON. Events of a platform whose config has
 * "isReport" 0 are not sent.
 */
public abstract class RepoEvent {
    private final JSONObject mJson = new JSONObject();
    private boolean mReport = true;

    protected RepoEvent(String event) {
        put("event", event);
        put("time", System.currentTimeMillis());
    }

    /**
     * An event of one platform's ad for an SDK ad position.
     *
     * @param platform  platform id, -1 when none
     * @param pid       SDK ad position id
     * @param unid      the platform's unit id
     * @param sessionId id of the load this event belongs to
     * @param adType    kind of ad (4 native)
     */
    protected RepoEvent(String event, int platform, String pid, String unid, String sessionId, int adType) {
        this(event);
        put("platform", platform);
        put("pid", pid);
        put("unid", unid);
        put("sessionId", sessionId);
        put("adType", adType);
    }

    protected final void put(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            L.e(e);
        }
    }

    protected final void setReport(boolean report) {
        mReport = report;
    }

    public boolean isReport() {
        return mReport;
    }

    public JSONObject toJson() {
        return mJson;
    }
}
