/*
 * ViewPager whose swiping can be switched off with setScrollEnabled, and whose height is fixed to
 * the screen width minus 36 dp. While enabled, all touch handling is the ViewPager's own. While
 * disabled, onTouchEvent consumes nothing, and onInterceptTouchEvent passes only mostly vertical
 * drags to the superclass, measuring each drag from raw screen coordinates stored on ACTION_DOWN.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class CustomViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled){
        scrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false while disabled leaves the gesture unconsumed.
        if (scrollEnabled) {

            return super.onTouchEvent(ev);

        }



        return false;

    }

    private float downX;

    private float downY;

    private float currentX;

    private float currentY;

    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;

        if (scrollEnabled) {

            result = super.onInterceptTouchEvent(ev);

            return result;

        } else {

            int action = ev.getAction();

            switch (action) {

                case MotionEvent.ACTION_CANCEL:

                    result = true;

                    break;

                case MotionEvent.ACTION_DOWN:

                    // Raw coordinates are screen-based, so they do not shift if the pager itself
                    // moves during the drag.
                    currentX = downX = ev.getRawX();

                    currentY = downY = ev.getRawY();

                    result = false;



                    break;

                case MotionEvent.ACTION_MOVE:

                    currentX = ev.getRawX();

                    currentY = ev.getRawY();



                    int disX = (int) (currentX - downX);

                    int disY = (int) (currentY - downY);



                    int scaleX = Math.abs(disX);

                    int scaleY = Math.abs(disY);

                    // Moving under 30 px sideways and at least 30 px vertically defers to the
                    // ViewPager's own decision, e.g. dx 10 and dy 45; a move with dx 40 is never
                    // intercepted here.
                    if (scaleX < 30 && scaleY >= 30)

                    {

                        result = super.onInterceptTouchEvent(ev);

                    }



                    break;

                default:

                    break;

            }

        }

        return result;

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is forced to the screen width minus 36 dp in EXACTLY mode, e.g. 972 px on a 1080
        // px screen at density 3; the width spec is passed through unchanged.
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(36);
        int height = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, height);
    }

}
