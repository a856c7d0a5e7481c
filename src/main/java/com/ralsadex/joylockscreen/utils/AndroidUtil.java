/*
 * Reads the SDK level and screen size through the application context. getRealScreenHeight uses
 * the default display's real metrics, which include system bars. getScreenWidth uses the resource
 * display metrics, which can leave those bars out, so the two values do not come from the same
 * source.
 */
package com.ralsadex.joylockscreen.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralsadex.joylockscreen.LockApplication;

public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Full display size including system bars.
     */
    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) LockApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getRealScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return LockApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
