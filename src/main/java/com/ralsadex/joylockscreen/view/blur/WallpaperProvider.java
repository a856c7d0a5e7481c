/*
 * Holds one lock screen wallpaper Drawable behind a single static instance. getWallpaper loads it
 * on first use and returns the cached copy after that. refreshWallpaper reloads it every time and
 * then notifies each registered listener. load uses a bundled resource when the stored path names
 * a known bundled wallpaper, otherwise decodes the path as a file, and falls back to the default
 * drawable.
 */
package com.ralsadex.joylockscreen.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralsadex.joylockscreen.LockApplication;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.settings.wallpaper.DefaultWallpaperDataUtil;
import com.ralsadex.joylockscreen.utils.AndroidUtil;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.wallpaper.AppWallpaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen wallpaper: the stored path (a file or a bundled wallpaper), or the default one.
 * Listeners hear each reload.
 */
public class WallpaperProvider {
    private static final WallpaperProvider instance = new WallpaperProvider();
    private final List<IWallpaperChange> listeners = new ArrayList<>();
    /**
     * Cached result of load; null until the first getWallpaper or refreshWallpaper call.
     */
    private Drawable wallpaper;

    public static WallpaperProvider getInstance() {
        return instance;
    }

    public Drawable getWallpaper() {
        if (wallpaper == null) {
            wallpaper = load(LockApplication.getContext());
        }
        return wallpaper;
    }

    /**
     * Reloads from the stored path and tells the listeners.
     */
    public void refreshWallpaper() {
        wallpaper = load(LockApplication.getContext());
        // Iterates over a copy, so a listener that adds or removes listeners inside its callback
        // does not break the loop with a ConcurrentModificationException.
        for (IWallpaperChange listener : new ArrayList<>(listeners)) {
            listener.onWallpaperUpdate();
        }
    }

    public void addWallpaperChangeListener(IWallpaperChange listener) {
        // Duplicates are ignored, so a listener is called once per refresh, and one remove call
        // takes it out.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeWallpaperChangeListener(IWallpaperChange listener) {
        listeners.remove(listener);
    }

    private Drawable load(Context context) {
        String path = SpUtils.getWallpaperPath(context);
        // A prefixed name that matches no bundled entry is not rejected here; it falls through to
        // file decoding and, if that yields no bitmap, to the default drawable.
        if (AppWallpaperInfo.isAppWallpaperType(path) && AppWallpaperInfo.valueOf(path) != null) {
            return DefaultWallpaperDataUtil.getInstance().getDrawable(context, AppWallpaperInfo.valueOf(path).getResId());
        }
        if (path != null) {
            // Sampled to about the screen height, so a large photo does not take the memory of
            // its full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Integer ratio of image height to real screen height, never below 1. For example, a
            // 4000-pixel-tall photo on a 1920-pixel screen gives 4000/1920 = 2, which halves each
            // dimension. The inner max guards against a zero screen height. A failed bounds read
            // leaves the ratio at 0 or less, so the size becomes 1.
            options.inSampleSize = Math.max(1, options.outHeight / Math.max(1, AndroidUtil.getRealScreenHeight()));
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        // Reached for a null path, or when the file could not be decoded into a bitmap.
        return context.getResources().getDrawable(R.drawable.default_wallpaper);
    }
}
