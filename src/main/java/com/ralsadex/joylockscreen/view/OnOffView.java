/*
 * Text view whose visibility follows a bound Boolean. It is the base of the on/off status marks.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * A status mark shown while its feature is on.
 */
class OnOffView extends TextView implements IViewUpdate<Boolean> {

    public OnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(Boolean on) {
        // Only Boolean.TRUE shows the view, and false and null both hide it.
        setVisibility(Boolean.TRUE.equals(on) ? VISIBLE : GONE);
    }
}
