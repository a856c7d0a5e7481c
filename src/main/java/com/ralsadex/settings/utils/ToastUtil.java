/*
 * Keeps a static reference to the last toast. Each showToast cancels that toast, if any, before
 * creating and showing a new one through ToastCompat.
 */
package com.ralsadex.settings.utils;

import android.content.Context;

import com.ralsadex.settings.toastcompat.IToast;
import com.ralsadex.settings.toastcompat.ToastCompat;

public class ToastUtil {
    public static IToast toast;

    public static void showToast(Context context, String text, int duration){
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastCompat.create(context, text, duration);
        toast.show();
    }

}
