package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shown while GPS location is on.
 */
public class GPSView extends OnOffView {

    public GPSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
