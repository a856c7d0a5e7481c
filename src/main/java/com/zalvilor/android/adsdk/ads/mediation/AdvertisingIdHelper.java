/*
 * Keeps one process-wide helper that looks up the Google advertising id on its own thread, because
 * that lookup blocks, and stores the result in a volatile field any thread can read at once.
 * Callers start a lookup with asyncGetGAId and read getGAId later; a failed lookup leaves the
 * earlier value in place.
 */
package com.zalvilor.android.adsdk.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * Looks up the Google advertising id on a background thread and keeps the last one found.
 */
public class AdvertisingIdHelper {
    private static AdvertisingIdHelper sInstance;
    private final Context mContext;
    private volatile String mGAId = "";

    private AdvertisingIdHelper(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AdvertisingIdHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdvertisingIdHelper(context);
        }
        return sInstance;
    }

    public void asyncGetGAId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mGAId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                } catch (Exception e) {
                    L.e(e, "can not find ad advertisingId");
                }
            }
        }, "gaid").start();
    }

    /**
     * "" until a lookup has succeeded.
     */
    public String getGAId() {
        return mGAId;
    }
}
