/*
 * Banner view built on RecyclerViewBannerBase that pages through NewsItem entries. The base
 * class's factory hooks are answered with a LinearLayoutManager that scrolls slowly and a
 * NewsRecycleAdapter carrying the TaboolaTopNewsConfig. The two scroll hooks keep the inherited
 * currentIndex in step with the page on screen and call onCurrentIndexChanged whenever it moves.
 * setTaboolaTopNewsConfig must run before the adapter is created, because the config is copied
 * into the adapter only when buildAdapter runs.
 */
package com.ralsalia.news.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralsalia.cloudconfig.module.TaboolaTopNewsConfig;
import com.ralsalia.library.banner.RecyclerViewBannerBase;
import com.ralsalia.news.module.NewsItem;
import com.ralsalia.spacebase.utils.LogUtils;

import java.util.List;

public class NewsBannerView extends RecyclerViewBannerBase {
    /**
     * Handed to each adapter this view builds; when it is null the adapter shows the plain icon
     * and uses the non-lockscreen click behaviour.
     */
    private TaboolaTopNewsConfig topNewsConfig;
    public void setTaboolaTopNewsConfig(TaboolaTopNewsConfig topNewsConfig) {
        this.topNewsConfig = topNewsConfig;
    }

    public NewsBannerView(Context context) {
        super(context);
    }

    public NewsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The orientation argument receives the lmType value that the base class passes to
     * createLayoutManager.
     */
    protected LinearLayoutManager buildLayoutManager(Context context, int orientation) {
        // 定制化：自定义LinearLayoutManager，以控制平滑滑动的速度
        return new LinearLayoutManager(context, orientation, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 400 dpi this gives 0.5 ms per pixel, so a
                        // 1080-pixel page takes about 540 ms, eight times slower than the
                        // LinearSmoothScroller default of 25 / densityDpi.
                        return 200f / displayMetrics.densityDpi;// 用于控制平滑滑动时的速度
                    }
                };
                // Every smoothScrollToPosition request goes through this slowed scroller instead
                // of the default one.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
    }

    /**
     * Casting a non-Activity context throws ClassCastException, and the catch then builds the
     * adapter without an activity, leaving its URL launcher null.
     */
    protected NewsRecycleAdapter buildAdapter(Context context, List<NewsItem> items, OnBannerItemClickListener listener) {
        // 实际的数据绑定逻辑，使用对应的adapter来完成
        try {
            // 尝试用带activity的构造（为了发起startActivityForResult）
            Activity activity = (Activity) context;
            // The same object is passed as both activity and context here.
            NewsRecycleAdapter adapter = new NewsRecycleAdapter(activity, context, items, listener);

            LogUtils.logInfo("tttest", "request 301");
            adapter.setTopNewsConfig(topNewsConfig);
            return adapter;
        } catch (Exception e) {
            NewsRecycleAdapter adapter = new NewsRecycleAdapter(context, items, listener);
            adapter.setTopNewsConfig(topNewsConfig);
            return adapter;
        }
    }

    @Override
    protected RecyclerView.LayoutManager
    createLayoutManager(Context context, int lmType) {
        // The base class's layout-manager type is used directly as the LinearLayoutManager
        // orientation.
        return buildLayoutManager(context, lmType);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, List items, OnBannerItemClickListener listener) {
        // The raw list is passed on as the adapter's List<NewsItem>, so the banner must be given
        // NewsItem data.
        return buildAdapter(context, items, listener);
    }

    @Override
    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        // These casts rely on layoutManager being the LinearLayoutManager created by
        // buildLayoutManager.
        int currentPos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        int lastPos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        // 只有一个item完全可见时才更新当前位置
        if (currentIndex != currentPos && currentPos == lastPos) {
            currentIndex = currentPos;
            onCurrentIndexChanged();
        }
    }

    @Override
    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {

        // With fewer than two banners there is no next page to switch to.
        if (bannerSize < 2) return;

        // 从onScroll中寻找界限
        int currentPos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        View currentItem = ((LinearLayoutManager)layoutManager).findViewByPosition(currentPos);
        float leftDis = getWidth();
        // The width is zero before layout; returning here avoids dividing by it.
        if (leftDis == 0 || currentItem == null) return;

        // Fraction of the banner width at which the first visible item's right edge sits. With
        // width 1000 and right edge 850, 0.85 selects that item; with right edge 150, 0.15 selects
        // the next one. Values from 0.2 to 0.8 leave currentIndex unchanged.
        float swipedAlpha = currentItem.getRight() / leftDis;
        // 根据当前item的可见比例决定当前位置
        if (swipedAlpha > 0.8) {
            if (currentIndex != currentPos) {
                currentIndex = currentPos;
                onCurrentIndexChanged();
            }
        } else if (swipedAlpha < 0.2) {
            if (currentIndex != currentPos + 1) {
                // Not wrapped to the data size, because the adapter exposes Integer.MAX_VALUE
                // positions and maps them with a modulo.
                currentIndex = currentPos + 1;
                onCurrentIndexChanged();
            }
        }
    }

}
