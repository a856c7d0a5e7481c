/*
 * Eager singleton with no state: getDrawable loads the given drawable resource through the
 * context's resources, with no theme applied.
 */
package com.ralsadex.joylockscreen.settings.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads the wallpapers bundled as drawables.
 */
public class DefaultWallpaperDataUtil {
    private static final DefaultWallpaperDataUtil instance = new DefaultWallpaperDataUtil();

    public static DefaultWallpaperDataUtil getInstance() {
        return instance;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
