/*
 * Stores a banner size in dp and converts each side to pixels for the given context's display.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;
import android.util.TypedValue;

/**
 * A banner size in dp, given to banner adapters.
 */
public class HkMediatorAdSize {
    private final int widthDp;
    private final int heightDp;

    public HkMediatorAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        return toPixels(context, widthDp);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, heightDp);
    }

    private static int toPixels(Context context, int dp) {
        // applyDimension multiplies dp by the display density and rounding gives whole pixels,
        // e.g. 50 dp at density 2.625 is 131.25, so 131.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
