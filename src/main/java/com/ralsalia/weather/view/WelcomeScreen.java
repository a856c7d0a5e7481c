/*
 * Takes down a welcome overlay held in a caller-supplied container. dismiss hides and empties the
 * container once, and drops any messages still queued on the handler, whose message 0 also
 * triggers dismiss.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class WelcomeScreen {

    private Context context;
    private ViewGroup container;
    private boolean dismissed = false;
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: dismiss(false);
                default:
                    return false;
            }
        }
    });

    public WelcomeScreen(Context context,ViewGroup container){
        this.context = context;
        this.container = container;

    }
    /**
     * Clearing the queue stops a pending message 0 from arriving later, and the dismissed flag
     * turns any repeat call into a no-op.
     */
    public void dismiss(boolean animated) {
        if (!dismissed) {
            clearContainer();
            this.handler.removeCallbacksAndMessages(null);
            dismissed = true;
        }
    }


    private void clearContainer(){
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }
}
