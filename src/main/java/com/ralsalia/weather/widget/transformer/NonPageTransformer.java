/*
 * Default inner transformer for the page transformer chain; it has no fields, so the single shared
 * instance serves every pager.
 */
package com.ralsalia.weather.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer instance = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // Near-unit scale, the page looks unchanged.
        page.setScaleX(0.999f);
    }
}
