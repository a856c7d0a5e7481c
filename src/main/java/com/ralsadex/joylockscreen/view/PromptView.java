package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * The "swipe up to unlock" prompt. It is hidden during a shortcut swipe and shown again when the
 * screen turns on.
 */
public class PromptView extends TextView implements IIViewChange, IViewUpdate<Object> {

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(Object data) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
