/*
 * Image view that mirrors the wallpaper held by WallpaperProvider's singleton, cropped to fill the
 * view. It registers as a change listener when attached to a window and unregisters on detach.
 * Each update replaces the drawable with the provider's current wallpaper.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsadex.joylockscreen.view.blur.IWallpaperChange;
import com.ralsadex.joylockscreen.view.blur.WallpaperProvider;

/**
 * Shows the lock screen wallpaper and follows its changes while attached.
 */
public class AppWallViewBg extends ImageView implements IWallpaperChange {

    public AppWallViewBg(Context context) {
        this(context, null);
    }

    public AppWallViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WallpaperProvider.getInstance().addWallpaperChangeListener(this);
        // Pulls the current wallpaper right away, because a change made before attaching was not
        // delivered to this view.
        onWallpaperUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WallpaperProvider.getInstance().removeWallpaperChangeListener(this);
    }

    @Override
    public void onWallpaperUpdate() {
        setImageDrawable(WallpaperProvider.getInstance().getWallpaper());
    }

    /**
     * Blur changes are ignored, because this view shows only the plain wallpaper.
     */
    @Override
    public void onWallpaperBlurUpdate() {
    }
}
