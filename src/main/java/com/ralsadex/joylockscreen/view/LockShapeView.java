/*
 * Clickable view that resets, with animation, every IViewStateReset it was given, on each click.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The handle at the bottom edge; a tap closes the opened shortcut area.
 */
public class LockShapeView extends View implements View.OnClickListener {
    /**
     * Starts empty, so a click before setStateResets does nothing instead of failing.
     */
    private IViewStateReset[] stateResets = new IViewStateReset[0];

    public LockShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setStateResets(IViewStateReset... stateResets) {
        // Keeps the passed array itself, and a call with no arguments empties the list.
        this.stateResets = stateResets;
    }

    @Override
    public void onClick(View v) {
        for (IViewStateReset reset : stateResets) {
            reset.reset(true);
        }
    }
}
