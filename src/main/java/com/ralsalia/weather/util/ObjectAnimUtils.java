/*
 * Builds short scale and alpha animations for a View and adds them to a caller's AnimatorSet. It
 * returns the AnimatorSet.Builder so callers can chain further timing with before, after or with.
 * The set helpers use 200 ms and, unless an interpolator is passed, one shared accelerate
 * interpolator. The single-axis X helpers return a bare ObjectAnimator that the caller configures
 * and starts. The setScale and setAlpha helpers jump a view straight to its start or end state,
 * for example before a show or after a dismiss.
 */
package com.ralsalia.weather.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class ObjectAnimUtils {

    /**
     * One instance is shared by every animator built here, since it keeps no per-animation state.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    public static ObjectAnimator scaleShowX(View view) {
        // No duration or interpolator is set, so the platform defaults apply unless the caller
        // sets them.
        return ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
    }

    public static ObjectAnimator scaleDismissX(View view) {
        return ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
    }

    public static AnimatorSet.Builder scaleShowSet(AnimatorSet animatorSet, View view) {
        // Starting at 0.2 rather than 0 makes the view grow from a fifth of its size instead of
        // from nothing.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        animatorX.setInterpolator(ACCELERATE_INTERPOLATOR);
        animatorY.setInterpolator(ACCELERATE_INTERPOLATOR);
        animatorX.setDuration(200);
        animatorY.setDuration(200);
        // Each call opens a new play() clause in the set; the set itself is not started here.
        return animatorSet.play(animatorX).with(animatorY);
    }

    public static AnimatorSet.Builder scaleShowSet(AnimatorSet animatorSet, View view, TimeInterpolator timeInterpolator) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        animatorX.setInterpolator(timeInterpolator);
        animatorY.setInterpolator(timeInterpolator);
        animatorX.setDuration(200);
        animatorY.setDuration(200);
        return animatorSet.play(animatorX).with(animatorY);
    }

    public static AnimatorSet.Builder scaleDismissSet(AnimatorSet animatorSet, View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        animatorX.setInterpolator(ACCELERATE_INTERPOLATOR);
        animatorY.setInterpolator(ACCELERATE_INTERPOLATOR);
        animatorX.setDuration(200);
        animatorY.setDuration(200);
        return animatorSet.play(animatorX).with(animatorY);
    }

    public static AnimatorSet.Builder alphaShowSet(AnimatorSet animatorSet, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        animator.setInterpolator(ACCELERATE_INTERPOLATOR);
        animator.setDuration(200);
        return animatorSet.play(animator);
    }

    public static AnimatorSet.Builder alphaDismissSet(AnimatorSet animatorSet, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setInterpolator(ACCELERATE_INTERPOLATOR);
        animator.setDuration(200);
        return animatorSet.play(animator);
    }

    public static void setScale1(View view) {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    public static void setScale0(View view) {
        view.setScaleY(0f);
        view.setScaleX(0f);
    }

    public static void setAlpha1(View view) {
        view.setAlpha(1f);
    }

    public static void setAlpha0(View view) {
        view.setAlpha(0f);
    }

}
