/*
 * News banner view from the news library that takes part in the lock's slide. Each offset goes to
 * SlideOffsets.slideUp, so the banner moves with the other lock screen parts.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;
import com.ralsalia.news.view.NewsBannerView;

/**
 * The top news banner on the lock screen.
 */
public class LockScreenNewsBannerView extends NewsBannerView implements IIViewChange {

    public LockScreenNewsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
