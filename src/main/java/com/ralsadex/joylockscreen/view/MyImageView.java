package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image button that marks the touch as its own, so LockView does not treat the touch as one
 * outside the notifications.
 */
public class MyImageView extends ImageView {
    public static boolean touchConsumed;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchConsumed = true;
        }
        return super.onTouchEvent(event);
    }
}
