/*
 * Picks a toast implementation once per process. The first constructor call checks whether
 * notifications are enabled and caches the answer in the static mode: 0 for the system toast, 1
 * for the window-based CustomToast. Later toasts reuse that choice, and every IToast call
 * delegates to the chosen toast.
 */
package com.ralsadex.settings.toastcompat;

import android.content.Context;

public class ToastCompat implements IToast {
    private static int mode = -1;

    private IToast toast;

    ToastCompat(Context context, String text, int duration) {
        if (mode == -1) {
            mode = areNotificationsEnabled(context) ? 0 : 1;
        }

        if (mode == 1) {
            toast = CustomToast.makeText(context, text, duration);
        } else {
            toast = SystemToast.makeText(context, text, duration);
        }
    }

    public static IToast create(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    /**
     * Returns the delegate, not this wrapper, so chained calls go to the underlying toast.
     */
    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        return toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public IToast setDuration(long duration) {
        return toast.setDuration(duration);
    }

    @Override
    public void show() {
        toast.show();

    }

    @Override
    public void cancel() {
        toast.cancel();

    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationsUtil.isNotificationEnabled(context);
    }

}
