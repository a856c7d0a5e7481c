package com.ralsadex.joylockscreen.view.viewchange;

import android.view.View;

import com.ralsadex.joylockscreen.utils.AndroidUtil;

/**
 * The common swipe response: move up with the finger and fade out twice as fast.
 */
public final class SlideOffsets {
    private SlideOffsets() {
    }

    public static void slideUp(View view, float offset) {
        view.setTranslationY(-offset * AndroidUtil.getRealScreenHeight());
        view.setAlpha(Math.max(0f, 1 - offset * 2));
    }
}
