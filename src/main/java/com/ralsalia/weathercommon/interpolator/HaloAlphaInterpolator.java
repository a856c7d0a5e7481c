/*
 * Maps animation progress to a halo alpha that ramps from 0 to 1 over the first tenth of the run,
 * holds at 1, then falls linearly to 0 over the last fifth.
 */
package com.ralsalia.weathercommon.interpolator;

import android.view.animation.Interpolator;

public class HaloAlphaInterpolator implements Interpolator {

    private static final float START_VALUE = 0f;
    private static final float HALO_START_DROPPING = 0.1f;
    private static final float HALO_START_FADEOUT = 0.8f;

    @Override
    public float getInterpolation(float input) {

        float alpha = 1;
        if(START_VALUE <= input
        && HALO_START_DROPPING > input) {
            alpha = input * 10;
        }else if(HALO_START_FADEOUT <= input) {
            // At input 0.8 this gives 1, at 0.9 it gives 0.5, and at 1.0 it gives 0.
            alpha = (1 - input) * 5;
        }

        return alpha;
    }
}
