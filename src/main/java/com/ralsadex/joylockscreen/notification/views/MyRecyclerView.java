/*
 * A RecyclerView subclass whose only constructor, the one used for XML inflation, passes context
 * and attributes unchanged to RecyclerView.
 */
package com.ralsadex.joylockscreen.notification.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The lock screen's notification list.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
