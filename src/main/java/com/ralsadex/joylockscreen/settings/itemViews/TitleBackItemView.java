/*
 * A TextView title whose setOnBackListener installs the given listener as its click listener, so a
 * tap anywhere on it runs that action; a later call replaces the earlier listener.
 */
package com.ralsadex.joylockscreen.settings.itemViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A screen title that goes back when tapped.
 */
public class TitleBackItemView extends TextView {

    public TitleBackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
