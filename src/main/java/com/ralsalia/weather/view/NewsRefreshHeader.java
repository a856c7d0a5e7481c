/*
 * Refresh header for the SmartRefreshLayout library that inflates a layout holding a Lottie
 * loading view and reacts only to refresh state changes. onStateChanged is the one callback with
 * behaviour: it shows the loading view once the pull is ready to release or has been released, and
 * hides it when refreshing finishes, the pull drops back or the state resets. The drag, release
 * and color callbacks are empty, so pull distance has no visible effect here.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ralsalia.weather.R;

public class NewsRefreshHeader extends FrameLayout implements RefreshHeader {

    private LottieAnimationView loadingView;

    private View rootView;

    public NewsRefreshHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NewsRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // View.inflate with this as parent attaches the layout and returns this, so findViewById
        // searches the header's own children.
        rootView = View.inflate(context, R.layout.layout_refresh_news_header, this);
        loadingView = rootView.findViewById(R.id.viewLoading);
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout shows.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header fixed in place and drawn in front of the content instead of
        // scrolling with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns zero, so no extra delay is requested after refreshing ends.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal drag support, matching the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any other state leaves the loading view as the last case set it. It appears on release
        // and is hidden at RefreshFinish, or when the pull falls back or ends without refreshing.
        switch (newState) {
            case ReleaseToRefresh:
                loadingView.setVisibility(View.VISIBLE);
                break;
            // Kept visible after release, so the animation stays on screen while the refresh runs.
            case RefreshReleased:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case RefreshFinish:
            case PullDownToRefresh:
            case None:
                loadingView.setVisibility(View.GONE);
                break;
        }
    }
}
