/*
 * Plain stand-in for Facebook Audience Network's MediaView (an ad service, not rebuilt): an empty
 * view where the network would draw an ad's media.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
