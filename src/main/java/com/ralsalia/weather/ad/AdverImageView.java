/*
 * Sizes the image view so its height follows its width at a 1.9:1 ratio.
 */
package com.ralsalia.weather.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdverImageView extends ImageView {

    public AdverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a zero width, for example when the spec gives no size, the parent's measurement
        // stands.
        if (width > 0) {
            float rate = 1.9f;
            // For example, width 1080: 1080 / 1.9 = 568.42, plus 0.5 gives 568.92, which rounds to
            // 569.
            int h = Math.round((width / rate) + 0.5f);
            setMeasuredDimension(width, h);
        }
    }
}
