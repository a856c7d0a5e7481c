/*
 * Frame that stacks an AppWallViewBg under a full-size black view whose alpha is the shade.
 * setLock picks the base alpha. The listener from getUpDownViewChange blends from that base toward
 * the locked alpha as the offset rises.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;

/**
 * The wallpaper under a dark shade. The shade deepens as the lock is swiped up and while the
 * lock is not on its normal page.
 */
public class WallpaperShadeView extends FrameLayout {
    private static final float SHADE_NORMAL = 0.15f;
    private static final float SHADE_LOCKED = 0.5f;
    private final View shade;
    private float baseAlpha = SHADE_NORMAL;

    public WallpaperShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new AppWallViewBg(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade = new View(context);
        shade.setBackgroundColor(Color.BLACK);
        shade.setAlpha(baseAlpha);
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLock(boolean lock) {
        // Writing the base alpha directly also drops any partial slide shade.
        baseAlpha = lock ? SHADE_LOCKED : SHADE_NORMAL;
        shade.setAlpha(baseAlpha);
    }

    public IIViewChange getUpDownViewChange() {
        // Each call returns a new listener, and all of them share this view's shade and base
        // alpha.
        return new IIViewChange() {
            @Override
            public void onSlideOffset(float offset) {
                // Linear blend: with base 0.15, offset 0.5 gives 0.15 + 0.35 * 0.5 = 0.325. With
                // the locked base, the alpha stays 0.5 for any offset.
                shade.setAlpha(baseAlpha + (SHADE_LOCKED - baseAlpha) * offset);
            }
        };
    }
}
