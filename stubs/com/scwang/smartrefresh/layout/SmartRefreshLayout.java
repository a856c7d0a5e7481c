/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a small working
 * pull-to-refresh layout. It holds one content view and the header given to setRefreshHeader.
 * Pulling down while the content under the finger can't scroll up opens the header; released
 * past the header's height it refreshes (OnRefreshListener) until finishRefresh closes it.
 * It has no footer: load-more and over-scroll are never offered.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int DEFAULT_HEADER_HEIGHT_DP = 60;

    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private int headerHeight;
    private int spinner;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel animSpinner(int endSpinner) {
            animateSpinner(endSpinner, null);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        headerHeight = 0;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * The colors go only to the current header and are not kept, whereas the library keeps them
     * and applies them to headers set later.
     */
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** This layout has no footer, so load-more stays off whatever is passed. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    /** This layout has no footer, so automatic load-more stays off whatever is passed. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    /** This layout never bounces past the content's ends, whatever is passed. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** Only a pull that can refresh moves the content, whatever is passed. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (header != null && (state == RefreshState.Refreshing || state == RefreshState.RefreshReleased)) {
            setState(RefreshState.RefreshFinish);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, header.onFinish(this, true));
        }
        return this;
    }

    private boolean isHeader(View child) {
        return header != null && child == header.getView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            if (isHeader(child)) {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (child.getMeasuredHeight() == 0) {
                    // A header that wraps nothing yet (an empty animation) gets the default height.
                    int defaultHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
                    // The fallback is 60dp here, while the library's default header height is
                    // 100dp.
                    child.measure(childWidth, MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY));
                }
                if (child.getMeasuredHeight() != headerHeight) {
                    headerHeight = child.getMeasuredHeight();
                    header.onInitialized(kernel, headerHeight, maxDragHeight());
                }
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = isHeader(child) ? top - child.getMeasuredHeight() : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        applySpinner();
    }

    private int maxDragHeight() {
        return (int) (headerHeight * MAX_DRAG_RATE);
    }

    private void applySpinner() {
        boolean translate = header != null && header.getSpinnerStyle() == SpinnerStyle.Translate;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(isHeader(child) || translate ? spinner : 0);
        }
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        float percent = headerHeight == 0 ? 0 : 1f * value / headerHeight;
        if (isDragging) {
            header.onPulling(percent, value, headerHeight, maxDragHeight());
        } else {
            header.onReleasing(percent, value, headerHeight, maxDragHeight());
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            header.onStateChanged(this, oldState, newState);
        }
    }

    /** Moves the header to end, then enters endState (if not null). */
    private void animateSpinner(int end, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, end);
        // Fixed at 250 ms here, while the library's rebound duration defaults to 300 ms and can be
        // changed.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endState != null) {
                    onSpinnerArrived(endState);
                }
            }
        });
        animator.start();
    }

    private void onSpinnerArrived(RefreshState endState) {
        setState(endState);
        if (endState == RefreshState.Refreshing) {
            header.onStartAnimator(this, headerHeight, maxDragHeight());
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
    }

    private boolean canPull() {
        return enableRefresh && header != null && headerHeight > 0
                && (state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh);
    }

    /** True when a view under (x, y) in view's coordinates can still scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (dy <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeader(child) && canScrollUp(child, downX - child.getLeft(),
                    downY - child.getTop() - child.getTranslationY())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only touch interception starts a pull here, while the library also reacts to nested
     * scrolling from its content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY() - spinner / DRAG_RATE;
                dragging = spinner > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                    downY += touchSlop;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    // The pull follows the finger at half rate and stops hard at 2.5 header
                    // heights, where the library damps it smoothly. With a 60px header, moving
                    // 200px past the adjusted start gives 100px, and 400px is capped at 150px.
                    int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                    offset = Math.max(0, Math.min(offset, maxDragHeight()));
                    moveSpinner(offset, true);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        setState(RefreshState.RefreshReleased);
                        header.onReleased(this, headerHeight, maxDragHeight());
                        animateSpinner(headerHeight, RefreshState.Refreshing);
                    } else {
                        animateSpinner(0, RefreshState.None);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
