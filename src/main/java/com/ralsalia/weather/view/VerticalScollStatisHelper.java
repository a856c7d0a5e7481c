package com.ralsalia.weather.view;

public class VerticalScollStatisHelper {
    /**
     * Static fields are shared by every instance, not kept per helper.
     */
    private static String sCachedKey;
    private static long sCacheTime = 0L;
    
    int mTotalCount;
    private int mPendingCount = 0;
    
    public static class ViewNode {
    }
}
