/*
 * Ad container view that hands the ad work (unit id, size, listener, loading, show, close, pause
 * and resume) to an AdController that each constructor builds with this view, and lays out its
 * content itself. Most calls catch exceptions and print them; a failed loadAd is reported to the
 * listener as code 5 when a listener exists. Measuring and layout consider only the first child,
 * which is centered; when no visible child exists, the view sizes itself from the configured
 * HkAdSize.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.adsdk.ads.core.AdController;
import com.zalvilor.android.adsdk.ads.util.L;

public class HkBaseAdView extends ViewGroup {
    /**
     * Stays null when a constructor receives a null context, after which every forwarding method
     * does nothing and the getters return null.
     */
    private AdController adController;

    public HkBaseAdView(Context context) {
        super(context);
        if (null == context) {
            L.i_r("param error : %s", "context can not be null");
            return;
        }
        adController = new AdController(this, null);
    }

    public HkBaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (null == context) {
            L.i_r("param error : %s", "context can not be null");
            return;
        }
        adController = new AdController(this, attrs);
    }

    public HkBaseAdView(Context context, @NonNull String unitId, @NonNull String adSize) {
        super(context);

        if (null == context) {
            L.i_r("param error : %s", "context can not be null");
            return;
        }
        // Unit id and size name are passed on as strings; the @NonNull annotations are not checked
        // here.
        adController = new AdController(this, unitId, adSize);
    }

    public void setAdListner(HkAdListener adListener) {
        try {
            if (adController != null) {
                adController.setHkAdListener(adListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdUnitId(String adUnitIdk) {
        try {
            if (null != adController) {
                adController.setAdUnitId(adUnitIdk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAdUnitId() {
        try {
            if (null != adController) {
                return adController.getAdUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setAdSize(HkAdSize adSize) {
        try {
            if (null != adController) {
                adController.setHkAdSize(adSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HkAdSize getAdSize() {
        try {
            if (null != adController) {
                return adController.getHkAdSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresPermission
    public void loadAd(HkAdRequest hkAdRequest) {
        try {
            if (null != adController) {
                adController.loadAd(hkAdRequest);
            }
        } catch (Exception e) {
            // If forwarding throws, the error goes to the listener as failure code 5 when one is
            // set, and otherwise to the stack trace.
            if (adController.getHKAdListener() == null) {
                e.printStackTrace();
            } else {
                adController.getHKAdListener().onAdFailedLoad(5);
            }
        }
    }

    public void pause() {
        try {
            if (null != adController) {
                adController.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            if (null != adController) {
                adController.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try block here, so exceptions from AdController.destory reach the caller.
     */
    public void destory() {
        if (null != adController) {
            adController.destory();
        }
    }

    public void show() {
        try {
            if (null != adController) {
                adController.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (null != adController) {
                adController.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Only the first child is positioned, centered within the view's own bounds. For example,
        // a 400-pixel-wide view with a 320-pixel child gives childLeft = (400 - 320) / 2 = 40. A
        // child larger than the view gets a negative offset and extends past both edges by the
        // same amount.
        final View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int childLeft = (r - l - childWidth) / 2;
            final int childTop = (b - t - childHeight) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // A visible first child decides the size; otherwise the ad size reserves space before any
        // ad is shown. For example, SMART_BANNER takes the full screen width in pixels.
        final View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        } else {
            final HkAdSize hkAdSize = getAdSize();
            if (hkAdSize != null) {
                final Context context = getContext();
                width = hkAdSize.getWidthInPixels(context);
                height = hkAdSize.getHeightInPixels(context);
            }
        }
        // The suggested minimum acts as a floor, and resolveSize then fits the result to the
        // parent's measure specs, so an EXACTLY spec overrides the computed size.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
