/*
 * Always returns 0, which holds an animation at its start value for its whole duration.
 */
package com.ralsalia.weathercommon.interpolator;

import android.view.animation.Interpolator;

public class WaitInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {

        return 0f;
    }
}
