/*
 * Turns each ViewPager page about its vertical axis in proportion to its scroll offset, after the
 * inner transformer from the base class has run.
 */
package com.ralsalia.weather.widget.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateYTransformer extends BasePageTransformer {
    /**
     * Maximum Y rotation in degrees, reached at positions -1 and 1 and held beyond them.
     */
    private float rotationAngle = 35;

    public RotateYTransformer() {
    }

    public RotateYTransformer(float rotationAngle, ViewPager.PageTransformer pageTransformer) {
        this.rotationAngle = rotationAngle;
        this.pageTransformer = pageTransformer;
    }

    public RotateYTransformer(float rotationAngle) {
        this(rotationAngle, NonPageTransformer.instance);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyEffect(View page, float position) {
        page.setPivotY(page.getHeight() / 2);
        if (position < -1) {
            page.setRotationY(-1 * rotationAngle);
            page.setPivotX(page.getWidth());
        } else if (position <= 1) {
            // Rotation is linear between the limits: position -0.5 with the default 35 gives -17.5
            // degrees and ends hinged on the right edge, while 0.5 gives 17.5 degrees hinged on
            // the left edge.
            page.setRotationY(rotationAngle * position);
            if (position < 0) {
                page.setPivotX(page.getWidth() * (0.5f + 0.5f * (-position)));
                page.setPivotX(page.getWidth());
            } else {
                page.setPivotX(page.getWidth() * (0.5f * (1 - position)));
                page.setPivotX(0);
            }
        } else {
            page.setRotationY(1 * rotationAngle);
            page.setPivotX(0);
        }
    }
}
