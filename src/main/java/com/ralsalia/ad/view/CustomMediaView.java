/*
 * MediaView subclass that keeps the width it is measured to and sets its height to about that
 * width divided by 1.9.
 */
package com.ralsalia.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

public class CustomMediaView extends MediaView {
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // A width of 0 keeps the size measured by super. Example: width 380 gives 380 / 1.9 =
            // 200, plus 0.5 is 200.5, which Math.round turns into 201.
            int height = Math.round((float) width / 1.9f + 0.5f);
            setMeasuredDimension(width, height);
        }
    }

    protected CustomMediaView() {
        super(null);
    }

    public CustomMediaView(Context context) {
        super(context);
    }

    public CustomMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
