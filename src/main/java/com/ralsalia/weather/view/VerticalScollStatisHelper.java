package com.ralsalia.weather.view;

public class VerticalScollStatisHelper {
    /**
     * Static fields are shared by every instance, not kept per helper.
     */
    private static String sCachedKey;
    private static long sCacheTime = 0L;
    
    int mTotalCount;
    private int mPendingCount = 0;
    
    /**
     * Forgets the feeds counted so far.
     */
    public void reset() {
        mTotalCount = 0;
        mPendingCount = 0;
    }

    /**
     * Counts one more feed; index is its place among the feeds, the count before it.
     */
    public void addFeed(int index) {
        mTotalCount = index + 1;
    }

    public int getFeedCount() {
        return mTotalCount;
    }

    public static class ViewNode {
    }
}
