/*
 * Plain stand-in for Facebook Audience Network's AdChoicesView (an ad service, not rebuilt): an
 * empty view where the network would show its ad choices link.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
