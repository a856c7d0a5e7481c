/*
 * Plain stand-in for Facebook Audience Network's AdIconView (an ad service, not rebuilt): an empty
 * view where the network would draw an ad's icon.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
