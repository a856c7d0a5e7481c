package com.ralsalia.weather.ad;

import java.util.concurrent.atomic.AtomicInteger;

public class DefaultRetryPolicy implements RetryPolicy {

    private static final String TAG = "DefaultRetryPolicy";

    /** The current retry count. */
    private AtomicInteger retries = new AtomicInteger(0);

    /** The maximum number of attempts. */
    private static final int DEFAULT_MAX_RETRIES = Integer.MAX_VALUE;

    /**
     * Never assigned in this class, so getFailedPeriodic returns 0.
     */
    private long failedPeriodic;

    @Override
    public long getFailedPeriodic() {
        return failedPeriodic;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return retries.get();
    }


    /**
     * Counts one more attempt and tells whether it is still within the maximum.
     */
    @Override
    public boolean shouldRetry() {
        // The attempt is counted before the comparison, so the first call sees 1.
        if(retries.incrementAndGet() <= DEFAULT_MAX_RETRIES){
            return true;
        }

        return false;
    }
}
