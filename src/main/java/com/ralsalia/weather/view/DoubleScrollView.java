/*
 * A ScrollView that tracks whether it is at the top or at the bottom, reports bottom state to a
 * listener, logs analytics events, and uses those flags to decide touch interception.
 * onScrollChanged updates mIsScrollTop and isBottom, and onInterceptTouchEvent reads them on every
 * move. reset and scrollToBottom move the content and so change both flags.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.ui.fragment.DetailFeedFragment;

public class DoubleScrollView extends ScrollView {
    /**
     * True when the finger's y fell since the previous event, that is, the finger moves upward.
     */
    private boolean isScrollingDown;
    /**
     * Updated on every move, so the direction compares consecutive events rather than the
     * touch-down point.
     */
    int downY;
    private boolean isBottom;
    private DoubleScrollListener doubleScrollListener;
    /**
     * Gates the news_pv event in onScrollChanged; any move gesture turns it back on.
     */
    private boolean scrollNewsPv = true;

    public DoubleScrollView(Context context) {
        super(context);
        init();
    }

    public DoubleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFragment(DetailFeedFragment fragment) {
        this.fragment = fragment;
    }

    private void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
        }
    }

    public void setScrollNewsPv(boolean scrollNewsPv) {
        this.scrollNewsPv = scrollNewsPv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the starting y is recorded; the down event then reaches the ScrollView's
                // own handling below.
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrollNewsPv) {
                    setScrollNewsPv(true);
                }
                int currentY = (int) ev.getY();
                isScrollingDown = currentY < downY;
                downY = currentY;
                // Returning here also skips super, so at the bottom this view never takes the move
                // and its children keep receiving it.
                if (isBottom) {
                    LogUtils.logInfo("DoubleScrollView", "isBottom");
                    // At the bottom the parent keeps the gesture
                    return intercept;
                } else if (!mIsScrollTop) {
                    LogUtils.logInfo("DoubleScrollView", "!mIsScrollTop");
                    intercept = true;
                }
                break;
        }

        // At the top and for any action other than a move, interception falls back to the
        // ScrollView's own drag detection.
        if (!intercept) {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mIsScrollTop = getScrollY() == 0;
        // Exact equality on the first child's height: with a view height of 1000 and a child
        // height of 3000, only t == 2000 counts as the bottom. A child at index 0 is required.
        isBottom = getHeight() + t == getChildAt(0).getMeasuredHeight();
        if (doubleScrollListener != null) {
            // The listener hears the flag on every scroll change, not only when it flips.
            doubleScrollListener.onBottomChanged(isBottom);
            // While scrollNewsPv stays true, news_pv is logged on every scroll change made at the
            // bottom.
            if (isBottom && scrollNewsPv) {
                Bundle bundle = new Bundle();
                bundle.putString("FROM", "home_bottom");
                StatisticManager.getInstance().logEvent("news_pv", bundle);
            }
        }
        // Fires only when crossing upward through 20px: oldt 15 to t 25 logs the event, while 25
        // to 30 does not.
        if (t >= 20 && oldt < 20) {
            Bundle bundle = new Bundle();
            bundle.putString("area", "news_flow");
            StatisticManager.getInstance().logEvent("home_slide_to_area", bundle);
        }
    }


    /**
     * Back to the top, with the bottom flag cleared.
     */
    public void reset() {
        scrollTo(0, 0);
        // Both flags are set explicitly because scrollTo fires no scroll callback when the view is
        // already at 0.
        isBottom = false;
        mIsScrollTop = true;
    }

    public void scrollToBottom() {
        // fullScroll animates toward the end; isBottom becomes true through onScrollChanged once
        // the exact bottom is reached.
        this.fullScroll(FOCUS_DOWN);
    }

    private DetailFeedFragment fragment;

    private boolean mIsScrollTop = true;

    public void setDoubleScrollListener(DoubleScrollListener doubleScrollListener) {
        this.doubleScrollListener = doubleScrollListener;
    }

    public interface DoubleScrollListener {
        void onBottomChanged(boolean isBottom);
    }

}
