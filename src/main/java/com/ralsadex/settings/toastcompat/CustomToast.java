/*
 * Shows toast-like views by adding them straight to the WindowManager, one at a time, through a
 * static queue shared by all instances. show enqueues the toast and, when no display cycle is
 * running (showCount 0), posts checkRunnable. showNext posts the head's showRunnable, and after
 * its duration posts hideRunnable, which removes the view and polls the head, and then
 * checkRunnable, which moves on. When showNext finds the queue empty, showCount drops back to 0,
 * so the next show starts a new cycle.
 */
package com.ralsadex.settings.toastcompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link Toast} like {@link IToast} implementation. Can show several {@code Toast} in a row.
 *
 * @see #setView(View)
 */
public class CustomToast implements IToast {
    /**
     * Created when the class is loaded, so it binds to that thread's Looper. Every show, hide and
     * check step then runs on that thread in posting order.
     */
    private static Handler handler = new Handler();
    /**
     * Pending toasts in FIFO order; the head is the toast on screen or about to be shown.
     */
    private static BlockingQueue<CustomToast> toastQueue = new LinkedBlockingDeque<>();
    /**
     * Stays at 1 while a display cycle runs and 0 when idle, so show starts at most one chain of
     * checks at a time.
     */
    private static AtomicInteger showCount = new AtomicInteger(0);

    private View view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private long duration;
    private Context context;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showView();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };
    /**
     * Static, so cancel's removeCallbacks removes the pending check whichever instance scheduled
     * it.
     */
    private static final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    /**
     * Advances the queue directly on the caller's thread, without posting through the handler.
     */
    static void dispatchNext() {
        showNext();
    }

    /**
     * The view is borrowed from a platform toast, and duration codes 0 and 1 are turned into
     * milliseconds by setDuration.
     */
    public static IToast makeText(Context context, String message, long duration) {
        CustomToast toast = new CustomToast(context);
        return toast
                .setText2(message)
                .setDuration(duration)
                .setGravity(Gravity.CENTER, 0, 0);
    }

    public CustomToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        // These window parameters mirror a system toast: wrap-content size, translucent, toast
        // animation and window type. The window is neither focusable nor touchable, so touches
        // pass through it, and the screen stays on while it is shown.
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = android.view.Gravity.CENTER;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        // On API 17 and above with a view set, relative START/END gravity becomes absolute
        // LEFT/RIGHT for the view's layout direction. makeText sets the view first, so the
        // conversion applies there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view != null)
            gravity = Gravity.getAbsoluteGravity(gravity,
                    view.getContext().getResources().getConfiguration().getLayoutDirection());
        params.gravity = gravity;
        // Fill gravity on an axis gets weight 1, so the window stretches along that axis.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.y = yOffset;
        params.x = xOffset;

        return this;
    }

    @Override
    public IToast setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }

        //Refer system toast behaivor
        if (duration == 0) {
            // 0 and 1 are read as LENGTH_SHORT and LENGTH_LONG, giving 2000 and 3500 ms. Any other
            // value is taken as milliseconds, so 5000 stays 5000.
            this.duration = 2000;
        } else if(duration == 1){
            this.duration = 3500;
        } else {
            this.duration = duration;
        }

        return this;
    }

    /**
     * Set the view shown by this {@code Toast}.
     *
     * @param view A view
     * @return This {@code IToast} instance for chaining.
     */
    public IToast setView(View view) {
        this.view = view;
        return this;
    }

    public IToast setText2(String message) {

        // Reuses the platform toast layout so the look matches, and fills its message TextView. If
        // getView returns null, no view is set and showView shows nothing for this toast.
        View view =  Toast.makeText(context,message,Toast.LENGTH_SHORT).getView();
        if (view != null) {
            TextView tv = (TextView)view.findViewById(android.R.id.message);
            tv.setText(message);
            setView(view);
        }

        return this;
    }

    @Override
    public void show() {
        // Every call enqueues the toast. Only a call made while idle starts the chain; later
        // toasts wait their turn in the queue.
        toastQueue.offer(this);
        if (showCount.get() == 0) {
            showCount.incrementAndGet();
            handler.post(checkRunnable);
        }
    }

    @Override
    public void cancel() {
        // When no cycle is running and nothing is queued, there is nothing to cancel.
        if (showCount.get() == 0 && toastQueue.isEmpty()) {
            return;
        }

        // Only the head toast is cancelled now. Its pending check is removed, then hide and a
        // fresh check are posted in that order, so the next toast appears at once. A toast that is
        // queued but not at the head stays queued.
        if (equals(toastQueue.peek())) {
            handler.removeCallbacks(checkRunnable);
            handler.post(hideRunnable);
            handler.post(checkRunnable);
        }
    }

    private void showView() {
        if (view != null) {
            // addView throws for a view that is already attached, so it is detached first.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }

            windowManager.addView(view, params);
        }
    }

    /**
     * The head is polled when this toast is the head. Clearing view stops a later run from
     * adding it again.
     */
    private void hideView() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
        if (equals(toastQueue.peek())) {
            toastQueue.poll();
        }
    }

    /**
     * An empty queue ends the cycle by setting showCount back to 0. Otherwise the head shows now,
     * and hide and the next check both run after its duration. Hide was posted first, so it polls
     * the head before showNext looks again. Example: two 2000 ms toasts show from 0 to 2000 and
     * from 2000 to 4000, and the count returns to 0 at 4000.
     */
    private static void showNext() {
        CustomToast toast = toastQueue.peek();
        if (toast == null) {
            showCount.decrementAndGet();
        } else {
            handler.post(toast.showRunnable);
            handler.postDelayed(toast.hideRunnable, toast.duration);
            handler.postDelayed(checkRunnable, toast.duration);
        }
    }
}
