/*
 * Wraps one platform Toast that is created once with empty text. makeText sets its message,
 * duration and centered gravity, and show and cancel pass straight through to it.
 */
package com.ralsadex.settings.toastcompat;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class SystemToast implements IToast {
    private Toast toast;
    private Context context;

    public static IToast makeText(Context context, String message, long duration) {
        SystemToast toast = new SystemToast(context);
        return toast
                .setText(message)
                .setDuration(duration)
                .setGravity(Gravity.CENTER, 0, 0);
    }

    public SystemToast(Context context) {
        this.context = context;
        toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public IToast setDuration(long duration) {
        // The value is narrowed to int. ToastCompat passes the platform LENGTH_ constants here.
        toast.setDuration((int) duration);
        return this;
    }

    public IToast setText(String message) {
        toast.setText(message);

        return this;
    }

    @Override
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
