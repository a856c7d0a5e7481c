/*
 * Plain FrameLayout subclass that adds no behaviour and only gives this container its own type.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The lock screen's left page container.
 */
public class LockScreenFrameLayout extends FrameLayout {

    public LockScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
