/*
 * repoEvent appends each reportable event's JSON to mPending. The first event of a batch schedules
 * one flush after the interval read from shared preferences, and a zero or negative interval also
 * falls back to 300. The flush swaps out the pending array and clears mScheduled under the
 * instance lock, then posts outside the lock, so new events can queue meanwhile. An early flush
 * from getInstance(context, true) runs on the same thread, and the scheduled flush that follows
 * finds only events added since.
 */
package com.zalvilor.android.adsdk.ads.event;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.internal.report.RepoEvent;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;
import com.zalvilor.android.adsdk.ads.util.Tools;
import com.zalvilor.android.adsdk.ads.util.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the SDK's report events and posts them in batches to the "repoUrl" of the init
 * config, every "reportInterval" seconds (300 when the config gives none).
 */
public class EventTrace {
    private static final int DEFAULT_REPORT_INTERVAL = 300;
    private static EventTrace sInstance;

    private final Context mContext;
    /**
     * A single thread, so flushes never overlap and run in the order they are submitted.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private JSONArray mPending = new JSONArray();
    private boolean mScheduled;

    private EventTrace(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param flush true sends the events collected so far at once
     */
    public static synchronized EventTrace getInstance(Context context, boolean flush) {
        if (sInstance == null) {
            sInstance = new EventTrace(context);
        }
        if (flush) {
            // This also runs for a just created instance; the batch is then empty and the flush
            // returns early.
            sInstance.mExecutor.execute(sInstance.mFlush);
        }
        return sInstance;
    }

    public synchronized void repoEvent(RepoEvent event) {
        if (event == null || !event.isReport()) {
            return;
        }
        mPending.put(event.toJson());
        // One timer per batch: events added before it fires go out with it.
        if (!mScheduled) {
            mScheduled = true;
            int interval = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "reportInterval", DEFAULT_REPORT_INTERVAL);
            mExecutor.schedule(mFlush, interval > 0 ? interval : DEFAULT_REPORT_INTERVAL, TimeUnit.SECONDS);
        }
    }

    private synchronized JSONArray takePending() {
        JSONArray events = mPending;
        mPending = new JSONArray();
        // Cleared with the swap, so the first event after a flush schedules a new one.
        mScheduled = false;
        return events;
    }

    /**
     * Events are dropped when no report url is known yet or the post fails.
     */
    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            JSONArray events = takePending();
            String repoUrl = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "repoUrl", "");
            if (events.length() == 0 || TextUtils.isEmpty(repoUrl)) {
                return;
            }
            try {
                JSONObject body = new JSONObject();
                // Each post sends the base JSON beside the events array.
                body.put("base", Tools.getRepoBaseJson(mContext));
                body.put("events", events);
                Utils.request(repoUrl, body.toString());
                L.i("reported %d events", events.length());
            } catch (Exception e) {
                L.e(e, "report failed");
            }
        }
    };
}
