/*
 * Chains page effects for a ViewPager: transformPage first runs the inner pageTransformer, skipped
 * when it is null, then the subclass's applyEffect, so the subclass's settings win wherever both
 * touch the same property.
 */
package com.ralsalia.weather.widget.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer pageTransformer = NonPageTransformer.instance;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View page, float position) {
        if (pageTransformer != null) {
            pageTransformer.transformPage(page, position);
        }
        this.applyEffect(page, position);
    }

    protected abstract void applyEffect(View page, float position);
}
