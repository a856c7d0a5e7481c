/*
 * Behaves exactly like SmartRefreshLayout: all three constructors pass straight to the parent, and
 * onInterceptTouchEvent returns the parent's decision unchanged, which gives one place to change
 * touch interception later.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoubleRefreshLayout extends SmartRefreshLayout {
    public DoubleRefreshLayout(Context context) {
        super(context);
    }

    public DoubleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
