/*
 * Callers start a scroll with startScroll, then call computeScrollOffset once per frame and read
 * getCurrValue after each true result. The value comes from the animation clock rather than from a
 * frame count, so a late frame does not slow the scroll. pause records the clock time, and resume
 * moves startTime later by the paused span, so the elapsed time leaves out the pause.
 */
package com.ralsalia.weathercommon.scroller;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Scrolls a single value from a start over a distance in a given time; it can be paused and
 * resumed without losing its place.
 */
public class SingleScroller {

    /**
     * Maps the elapsed fraction 0..1 to progress; with the linear default, the value grows evenly
     * over time.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private float startValue;
    private float distance;
    private float currValue;
    private int duration;
    private long startTime;
    private long pauseTime;
    /**
     * True before the first startScroll, so a fresh scroller gives false at once.
     */
    private boolean finished = true;
    private boolean paused = false;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startScroll(float startValue, float distance, int duration) {
        this.startValue = startValue;
        this.distance = distance;
        this.duration = duration;
        currValue = startValue;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
        paused = false;
    }

    /**
     * Updates the current value; false once the scroll has ended and its end value was given.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        if (paused) {
            return true;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (elapsed < duration) {
            // Example: start 10, distance 40, duration 200 ms, linear, 50 ms elapsed gives 10 +
            // 0.25 * 40 = 20.
            currValue = startValue + interpolator.getInterpolation(elapsed / (float) duration) * distance;
        } else {
            // The value is set to exactly start plus distance at the end; a duration of 0 or less
            // lands here on the first call.
            currValue = startValue + distance;
            finished = true;
        }
        return true;
    }

    public float getCurrValue() {
        return currValue;
    }

    public boolean isFinished() {
        return finished;
    }

    public void pause() {
        if (!finished && !paused) {
            paused = true;
            pauseTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Example: paused at 1000 ms and resumed at 1300 ms, so startTime moves 300 ms later.
            startTime += AnimationUtils.currentAnimationTimeMillis() - pauseTime;
        }
    }

    public void stop() {
        finished = true;
        paused = false;
    }
}
