/*
 * Contract for mapping animation progress to an array of coordinates instead of a single float.
 */
package com.ralsalia.weathercommon.interpolator;

public interface InterpolatorXY {
    float[] getCoordinates(float input);
}
