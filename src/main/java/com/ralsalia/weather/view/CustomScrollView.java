/*
 * Scroll container that passes every change of scroll position, with itself and the new and old
 * offsets, to one optional listener after NestedScrollView has handled it.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 自定义ScrollView监听ScrollView的滚动
 */
public class CustomScrollView extends NestedScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 滚动的回调接口
     */
    public interface ScrollViewListener {

        void onScrollChanged2(NestedScrollView scrollView, int x, int y, int oldX, int oldY);

    }
    /**
     * 滚动的回调接口
     */
    private ScrollViewListener listener;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged2(this, x, y, oldX, oldY);
        }
    }
    /**
     * 注册回调方法
     */
    public void setmListener(ScrollViewListener listener) {
        this.listener = listener;
    }
}
