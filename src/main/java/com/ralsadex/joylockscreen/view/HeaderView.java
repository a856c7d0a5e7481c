/*
 * Horizontal layout for the top status row. Each slide offset goes to the shared
 * SlideOffsets.slideUp helper, so the row moves with the lock.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;

/**
 * The status row at the top of the lock screen.
 */
public class HeaderView extends LinearLayout implements IIViewChange {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
