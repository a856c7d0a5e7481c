package com.ralsadex.joylockscreen.view.wallpaper;

import com.ralsadex.joylockscreen.R;

/**
 * A wallpaper bundled with the app. Its stored "path" is its name, starting with "app_wallpaper_".
 */
public class AppWallpaperInfo {
    private static final String PREFIX = "app_wallpaper_";
    private static final AppWallpaperInfo[] BUNDLED = {
            new AppWallpaperInfo(PREFIX + "default", R.drawable.default_wallpaper)
    };

    private final String name;
    private final int resId;

    private AppWallpaperInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public static boolean isAppWallpaperType(String path) {
        return path != null && path.startsWith(PREFIX);
    }

    /**
     * The bundled wallpaper of that name, or null.
     */
    public static AppWallpaperInfo valueOf(String path) {
        for (AppWallpaperInfo info : BUNDLED) {
            if (info.name.equals(path)) {
                return info;
            }
        }
        return null;
    }

    public int getResId() {
        return resId;
    }
}
