/*
 * Runs an auto-advancing horizontal banner on a RecyclerView that snaps one page at a time.
 * setData rebuilds the layout manager and adapter from subclass factories and parks the list at a
 * far-off position so it can wrap both ways. A main-thread handler then re-posts playTask, which
 * scrolls one page forward and calls onCurrentIndexChanged. setPlaying is the single gate for that
 * timer: it posts only when auto play is on and there are at least two items, and touch, attach
 * and detach switch it off and on.
 */
package com.ralsalia.library.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Auto-scrolling banner on a RecyclerView. Subclasses make the layout manager and the adapter,
 * whose positions wrap over the items; while playing, the banner moves to the next item every
 * few seconds, and a touch holds it.
 */
public abstract class RecyclerViewBannerBase extends FrameLayout {

    /**
     * Milliseconds between automatic page moves.
     */
    private static final int AUTO_PLAY_INTERVAL = 4000;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.Adapter adapter;
    /**
     * Number of real items; adapter positions are taken modulo this.
     */
    protected int bannerSize;
    protected int currentIndex;

    private boolean isAutoPlaying = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run advances currentIndex by one and posts itself again, so the loop ends only through
     * removeCallbacks in setPlaying.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(++currentIndex);
            onCurrentIndexChanged();
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public RecyclerViewBannerBase(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        // The snap helper settles each fling on a single page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onBannerScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onBannerScrolled(recyclerView, dx, dy);
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context, int orientation);

    protected abstract RecyclerView.Adapter createAdapter(Context context, List items, OnBannerItemClickListener listener);

    protected abstract void onBannerScrollStateChanged(RecyclerView recyclerView, int newState);

    protected abstract void onBannerScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * Called whenever currentIndex moves on; subclasses may show the new index.
     */
    protected void onCurrentIndexChanged() {
    }

    /**
     * Shows the items; with more than one, the banner starts in the middle of the wrapped
     * positions so it can be swiped either way.
     */
    public void setData(List items, OnBannerItemClickListener listener) {
        // Stops the old loop before the adapter is replaced, so playTask does not scroll the
        // previous list.
        setPlaying(false);
        bannerSize = items == null ? 0 : items.size();
        layoutManager = createLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL);
        adapter = createAdapter(getContext(), items, listener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starting at bannerSize*1000 leaves room to scroll backward; with 5 items it starts at
        // 5000, and 5000 % 5 is 0, so the first real item shows.
        currentIndex = bannerSize > 1 ? bannerSize * 1000 : 0;
        recyclerView.scrollToPosition(currentIndex);
        onCurrentIndexChanged();
        // Restarts the loop only if setAutoPlaying(true) was called earlier, since isAutoPlaying
        // starts false.
        setPlaying(true);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        isAutoPlaying = autoPlaying;
        setPlaying(autoPlaying);
    }

    protected void setPlaying(boolean playing) {
        // Removing first keeps at most one playTask pending, so repeated calls never speed up the
        // banner.
        handler.removeCallbacks(playTask);
        if (playing && isAutoPlaying && bannerSize > 1) {
            handler.postDelayed(playTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down holds the banner; lifting or cancelling restarts a full interval counted
        // from the lift.
        if (action == MotionEvent.ACTION_DOWN) {
            setPlaying(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPlaying(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the handler from scrolling a banner that is no longer on
        // screen.
        setPlaying(false);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
