/*
 * Interpolates linearly between two RefreshIconAnimaPoint values for an Android property animation
 * and returns a new point on every frame; both values must be RefreshIconAnimaPoint, or the casts
 * throw ClassCastException.
 */
package com.ralsalia.weather.view.ViewAnimation;

import android.animation.TypeEvaluator;

public class WeatherRefreshIconEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float mFraction, Object startValue, Object endValue) {
        RefreshIconAnimaPoint endPoint = (RefreshIconAnimaPoint) startValue;
        RefreshIconAnimaPoint minePoint = (RefreshIconAnimaPoint) endValue;

        // Fraction 0 gives the start coordinate and fraction 1 the end one; for example start 10,
        // end 30, fraction 0.25 gives 10 + 20 * 0.25 = 15.
        float posX = endPoint.getPosX() + (minePoint.getPosX() - endPoint.getPosX()) * mFraction;
        float posY = endPoint.getPosY() + (minePoint.getPosY() - endPoint.getPosY()) * mFraction;

        RefreshIconAnimaPoint point = new RefreshIconAnimaPoint(posX, posY);
        point.setPosX(posX);
        point.setPosY(posY);
        return point;
    }
}
