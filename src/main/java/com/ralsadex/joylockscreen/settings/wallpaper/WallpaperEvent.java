package com.ralsadex.joylockscreen.settings.wallpaper;

/**
 * Type 0: a new wallpaper was chosen, at path. Type 1: the stored wallpaper changed.
 */
public class WallpaperEvent {
    private final int type;
    private final String path;

    public WallpaperEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
