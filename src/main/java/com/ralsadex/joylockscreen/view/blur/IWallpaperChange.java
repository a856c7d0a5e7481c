/*
 * Callbacks for wallpaper changes; WallpaperProvider calls onWallpaperUpdate after each reload.
 */
package com.ralsadex.joylockscreen.view.blur;

public interface IWallpaperChange {
    void onWallpaperUpdate();

    void onWallpaperBlurUpdate();
}
