/*
 * Part of the plain AdMob stand-ins (an ad service, not rebuilt): every load answers its listener
 * on the main thread with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static void answer(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
