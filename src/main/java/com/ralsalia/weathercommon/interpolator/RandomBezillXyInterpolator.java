/*
 * Builds a random wavy path by adding segments that alternate above and below the x axis until the
 * end point leaves the unit square. Each segment is handed to the inherited addCurve as a control
 * point and an end point.
 */
package com.ralsalia.weathercommon.interpolator;

import com.ralsalia.weathercommon.utils.Random;

public class RandomBezillXyInterpolator extends BezillCurveXyInterpolator {

    public void generateCurve() {
        float xScale = Random.floatInRange(50.0f, 55.0f) / 100f;
        float yScale = Random.floatUpTo(35.0f) / 100f;

        float x = 0f;
        float y = 0f;
        boolean mode = Random.nextBoolean();
        int p  = 1;
        // add alternating up/down segments until the curve leaves the unit square
        while(1f >= x
        && 1f >= y) {

            // p is 1 and 2 on the first pass, then 3 and 4. With xScale 0.52, the first end x is
            // about 1.04, so the loop usually stops after one or two segments.
            float xA = computePoint(xScale, p++);
            float yA = computePoint(yScale, 1);

            x = computePoint(xScale, p++);
            y = computePoint(yScale, 0);
            
            if(!mode) yA = - yA;

            addCurve(xA, yA, x, y);

            mode = !mode;
        }
    }


    private float computePoint(float scale, int factor) {
        // Subtracts a jitter of up to 0.1 either way, so a factor of 0 yields a y between -0.1 and
        // 0.1.
        return (float) factor * scale - Random.floatInRange(-10.0f, 10.0f) / 100f;
    }
}
