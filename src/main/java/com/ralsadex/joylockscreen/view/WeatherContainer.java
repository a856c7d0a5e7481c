/*
 * Frame layout that adds only slide behaviour: each offset goes to SlideOffsets.slideUp, so its
 * content moves with the rest of the lock screen.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;

/**
 * Holds a weather view handed in by the weather app.
 */
public class WeatherContainer extends FrameLayout implements IIViewChange {

    public WeatherContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
