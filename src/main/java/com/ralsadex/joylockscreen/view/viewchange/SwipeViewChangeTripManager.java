package com.ralsadex.joylockscreen.view.viewchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a set of views along one swipe "trip" from progress 0 (start) to 1 (end). Dragging sets
 * the progress; complete, springBack and settle animate it to an end, and the listener hears when
 * the trip settles at the start (onStart) or arrives at the end (onEnd).
 */
public class SwipeViewChangeTripManager {
    private final List<IIViewChange> viewChanges = new ArrayList<>();
    private IViewChangeTripListener tripListener;
    private ValueAnimator animator;
    private float progress;

    public void setTripListener(IViewChangeTripListener tripListener) {
        this.tripListener = tripListener;
    }

    public void addViewChanges(IIViewChange... changes) {
        for (IIViewChange change : changes) {
            if (change != null) {
                viewChanges.add(change);
            }
        }
    }

    public int getMaxDuration() {
        return 400;
    }

    public int getMinDuration() {
        return 150;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        for (IIViewChange change : viewChanges) {
            change.onSlideOffset(this.progress);
        }
    }

    public void complete() {
        settle(false);
    }

    public void springBack() {
        settle(true);
    }

    /**
     * Runs the whole trip to its end, as a completed swipe would.
     */
    public void resetTrip() {
        settle(false);
    }

    /**
     * Jumps back to the start without animation.
     */
    public void cancel() {
        stopAnimation();
        boolean moved = progress > 0;
        setProgress(0);
        if (moved && tripListener != null) {
            tripListener.onStart();
        }
    }

    /**
     * Animates to the start (true) or to the end (false). The duration scales with the distance
     * left, between getMinDuration and getMaxDuration.
     */
    public void settle(final boolean toStart) {
        final float target = toStart ? 0f : 1f;
        stopAnimation();
        if (progress == target) {
            return;
        }
        int duration = (int) Math.max(getMinDuration(), getMaxDuration() * Math.abs(target - progress));
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || tripListener == null) {
                    return;
                }
                if (toStart) {
                    tripListener.onStart();
                } else {
                    tripListener.onEnd();
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
