/*
 * Maps progress to a triangle wave for rotation. The output rises from 0 to 0.25, falls to -0.25
 * by 0.75, then climbs back to 0 at 1.
 */
package com.ralsalia.weathercommon.interpolator;

import android.view.animation.Interpolator;

public class RotationInterpolator implements Interpolator {

    private static final float START_VALUE = 0f;
    private static final float AREA_ONE_END = 0.25f;
    private static final float AREA_TWO_END = 0.75f;
    private static final float ANGLE_OF_360DEGREES = 1f;

    @Override
    public float getInterpolation(float input) {

        if (START_VALUE <= input && AREA_ONE_END > input) {
            return input;

        } else if (AREA_ONE_END <= input && AREA_TWO_END > input) {
            // At 0.25 this gives 0.25, and at 0.75 it gives -0.25, so the three pieces meet
            // without jumps.
            return ANGLE_OF_360DEGREES / 2 - input;

        } else {

            return input - ANGLE_OF_360DEGREES;
        }
    }
}
