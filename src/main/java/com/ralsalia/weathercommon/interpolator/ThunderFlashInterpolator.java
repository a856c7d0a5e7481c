/*
 * Turns progress into an on/off flash. It returns full visibility on [0, 0.4) and from 0.6 on, and
 * 0 in the gap between.
 */
package com.ralsalia.weathercommon.interpolator;

import android.view.animation.Interpolator;

public class ThunderFlashInterpolator implements Interpolator {

        private static final float START_VALUE = 0f;
        private static final float AREA_ONE_END = 0.4f;
        private static final float AREA_TWO_START = 0.6f;
        private static final float VISIBLE = 1f;
        private static final float VANISH = 0f;

        @Override
        public float getInterpolation(float input) {

            // Negative input fails both tests and falls through to VANISH.
            if((START_VALUE <= input && AREA_ONE_END > input) || AREA_TWO_START <= input) {
                return VISIBLE;

            }else{
                return VANISH;
            }
        }
    }
