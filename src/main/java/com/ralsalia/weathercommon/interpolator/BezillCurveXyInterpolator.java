package com.ralsalia.weathercommon.interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of quadratic Bezier curves joined end to start, beginning at (0, 0). The input 0..1 runs
 * through the curves in turn, each curve taking an equal share.
 */
public class BezillCurveXyInterpolator implements InterpolatorXY {

    /**
     * Each entry holds start x, start y, control x, control y, end x, end y.
     */
    private final List<float[]> curves = new ArrayList<>();
    private float lastX = 0f;
    private float lastY = 0f;

    public void addCurve(float controlX, float controlY, float endX, float endY) {
        curves.add(new float[]{lastX, lastY, controlX, controlY, endX, endY});
        lastX = endX;
        lastY = endY;
    }

    @Override
    public float[] getCoordinates(float input) {
        if (curves.isEmpty()) {
            return new float[]{0f, 0f};
        }
        float position = Math.max(0f, Math.min(1f, input)) * curves.size();
        int index = Math.min((int) position, curves.size() - 1);
        float t = position - index;
        float[] c = curves.get(index);
        float u = 1f - t;
        return new float[]{
                u * u * c[0] + 2 * u * t * c[2] + t * t * c[4],
                u * u * c[1] + 2 * u * t * c[3] + t * t * c[5]};
    }
}
