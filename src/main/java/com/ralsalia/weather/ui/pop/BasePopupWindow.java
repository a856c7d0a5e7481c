/*
 * Full-screen, focusable PopupWindow base that can dim the host activity with a mask and closes
 * itself on a back press or on a touch the content does not take. The mask is a plain coloured
 * View. It is added to the activity's decor view when a fade-in starts and removed when a fade-out
 * ends or is cancelled. When masking is on, each show override starts the fade-in and dismiss
 * starts the fade-out, and each first cancels the other's running animation. A focus listener on
 * the content view's tree keeps focusedView current and puts the back-key listener on whatever
 * gains focus. While an EditText holds focus, touch and back only hide the keyboard; otherwise
 * they dismiss and call the cancel listener if one is set.
 */
package com.ralsalia.weather.ui.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    /**
     * The one-argument and colour constructors pass true, so only the (Context, boolean)
     * constructor can turn the mask off.
     */
    private boolean autoMask;

    private Context context;

    private View maskView;
    private boolean touchCloseEnabled = true;

    /**
     * The last view to gain focus inside the popup, kept current by CustomGlobalListener; when it
     * is an EditText, touch and back hide the keyboard instead of dismissing.
     */
    private View focusedView;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private OnCancelListener cancelListener;
    protected Resources resources;
    /**
     * Colour of the mask view; it is read only when the mask view is first built, on the first
     * masked show.
     */
    private int backgroundColor = Color.parseColor("#00000000");

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * True from the moment the mask is added to the decor view until it is removed;
     * removeMaskLayerSafely checks it so that a repeated removal request is skipped.
     */
    private boolean maskShowing = false;

    /**
     * Every other constructor chains here, so the grey translucent mask colour is the default.
     * setupWindow runs before any content view exists, so the touch-close binding it triggers
     * finds nothing to attach to.
     */
    public BasePopupWindow(Context context, boolean mask) {
        backgroundColor = Color.parseColor("#72363636");
        this.autoMask = mask;
        this.context = context;
        setupWindow();
    }

    public BasePopupWindow(Context context) {
        this(context, true);//是默认灰色背景
        // resources is assigned only in this constructor; the other two leave it null.
        resources = context.getResources();
    }

    public BasePopupWindow(Context context, int color) {
        this(context, true);//是自定义背景色
        // This replaces the grey default after the chain has run, and it still takes effect
        // because the mask view is built lazily on the first show.
        backgroundColor = color;
    }

    /**
     * MATCH_PARENT makes the content cover the whole screen. Focusable lets the popup window
     * receive key events, so the back-key listener can see them.
     */
    private void setupWindow() {
        setSoftInputMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private boolean shouldShowMask() {
        return autoMask;
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
        // The listener is attached whatever the new value is, because TouchCloseListener reads
        // isOutsideTouchable at touch time.
        bindTouchClose();
    }

    private void bindTouchClose() {
        if (getContentView() != null) {
            getContentView().setOnTouchListener(new TouchCloseListener());
        }
    }

    public boolean isTouchCloseEnabled() {
        return touchCloseEnabled;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setOutsideTouchable(isOutsideTouchable());
    }

    /**
     * An ACTION_DOWN reaches this listener when no child of the content view takes it, so a press
     * on empty space of the full-screen content closes the popup.
     */
    private class TouchCloseListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (focusedView != null && focusedView instanceof EditText) {
                    hideSoftInput();
                    // The press is consumed, so the touch that hides the keyboard does not also
                    // dismiss the popup.
                    return true;
                } else if (isTouchCloseEnabled() && isOutsideTouchable()) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            }
            // Returning false leaves every event, including the dismissing press, to normal
            // handling.
            return false;
        }
    }

    private class CustomGlobalListener implements
            ViewTreeObserver.OnGlobalFocusChangeListener {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // The key listener is installed on each new focus holder so that back is caught
            // wherever focus moves; a null newFocus is skipped by setupFocusableView.
            setupFocusableView(newFocus);
            focusedView = newFocus;
        }
    }

    /**
     * Only the key code is checked, not down or up. Every back event is reported as handled, so
     * none reaches the activity while a popup view holds focus.
     */
    private class CustomKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (focusedView != null && focusedView instanceof EditText) {
                    hideSoftInput();
                } else if (isTouchCloseEnabled()) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
                handled = true;
            }
            return handled;
        }
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored and the previous content view stays.
        if (null != contentView) {
            super.setContentView(contentView);
            setupFocusableView(contentView);
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            observer.addOnGlobalFocusChangeListener(new CustomGlobalListener());
            // The touch-close listener is attached only if both flags are true now;
            // LifeAssistantIndexPop turns outside-touch off first, so it gets no listener.
            if (isTouchCloseEnabled() && isOutsideTouchable()) {
                contentView.setOnTouchListener(new TouchCloseListener());
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Exceptions from the super call are printed and swallowed. Because showMask runs only
        // after that call returns, the mask appears only when the window was actually shown.
        try {
            super.showAtLocation(parent, gravity, x, y);
            if (shouldShowMask()) {
                showMask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Unlike showAtLocation, the drop-down variants let exceptions from the super call
        // propagate.
        super.showAsDropDown(anchor);
        if (shouldShowMask()) {
            showMask();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (shouldShowMask()) {
            showMask();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (shouldShowMask()) {
            showMask();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the popup window and the EditText's window token
        // still exist.
        if (focusedView != null && focusedView instanceof EditText) {
            hideSoftInput();
        }

        super.dismiss();
        // The fade-out starts after the popup window is gone, and the mask is removed when it
        // finishes.
        if (shouldShowMask()) {
            hideMask();
        }
    }

    /**
     * The mask view is created on the first show and reused, because the animators are built once
     * for it and a cancelled hide removes the view in maskView. The running hide is cancelled
     * before the show starts because cancelling it removes the mask layer. That removal must come
     * before the show animation adds the mask back.
     */
    private void showMask() {
        if (maskView == null) {
            createMaskView();
        }
        if (showAnimator == null) {
            showAnimator = createShowAnimator();
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    /**
     * A running fade-in is cancelled so that the two animations do not fight over alpha. The mask
     * stays attached until the fade-out ends or is cancelled.
     */
    private void hideMask() {
        if (hideAnimator == null) {
            hideAnimator = createHideAnimator();
        }

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    /**
     * The colour is fixed into the drawable here, so the mask keeps the colour it had when it was
     * first built.
     */
    private void createMaskView() {
        maskView = new View(getContext());
        maskView.setBackground(new ColorDrawable(backgroundColor));
    }

    /**
     * The animation targets the maskView that exists at call time, which showMask has just
     * created. Alpha goes from 0.2 to 1.0 over 420 ms; the mask is added at the start, so it
     * appears faint and then brightens. A cancel sets alpha to 1.0.
     */
    private AnimatorSet createShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(maskView, "alpha",
                0.2f, 1.0f);

        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                addMaskLayerSafely();
            }

            ;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                maskView.setAlpha(1.0f);
            }
        });
        set.setDuration(420);
        set.playTogether(oAnimator);
        return set;
    }

    /**
     * Alpha goes from 1.0 to 0.2 over 230 ms, and the mask is removed whether the animation ends
     * or is cancelled. Leaving alpha at 0.2 matches the fade-in's start value.
     */
    private AnimatorSet createHideAnimator() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oAnimator = ObjectAnimator.ofFloat(maskView, "alpha",
                1.0f, 0.2f);
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            // An Animator also calls onAnimationEnd after a cancel, so removal is requested twice.
            // maskShowing turns the second request into a no-op on the main thread.
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeMaskLayerSafely();
            }

            ;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeMaskLayerSafely();
                maskView.setAlpha(0.2f);
            }
        });
        set.playTogether(oAnimator);
        set.setDuration(230);
        return set;
    }

    /**
     * View-tree changes must run on the main thread; from any other thread the add is posted to
     * the main looper.
     */
    private void addMaskLayerSafely() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CustomAddMaskLayerHandler());
        } else {
            addMaskLayer();
        }
    }

    private class CustomAddMaskLayerHandler implements Runnable {
        @Override
        public void run() {
            addMaskLayer();
        }

    }

    ;

    /**
     * getContext() must be an Activity for this cast. The mask is added full-size to the decor
     * view, covering the activity content while staying under the popup's own window.
     */
    private void addMaskLayer() {
        if (maskView != null) {
            ViewGroup decorGroup = (ViewGroup) ((Activity) getContext())
                    .getWindow().getDecorView();
            if (null != decorGroup) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                decorGroup.addView(maskView, params);
                setMaskShowing(true);
            }
        }
    }

    /**
     * The flag is read on the calling thread before posting, so a request made while no mask is
     * attached does nothing.
     */
    private void removeMaskLayerSafely() {
        if (isMaskShowing()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new CustomRemoveMaskLayerHandler());
            } else {
                removeMaskLayer();
            }
        }

    }

    private class CustomRemoveMaskLayerHandler implements Runnable {
        @Override
        public void run() {
            removeMaskLayer();
        }
    }

    ;

    private void removeMaskLayer() {
        if (maskView != null) {
            ViewGroup decorGroup = (ViewGroup) ((Activity) getContext())
                    .getWindow().getDecorView();
            if (null != decorGroup) {
                decorGroup.removeView(maskView);
                setMaskShowing(false);
            }
        }
    }

    /**
     * Focusable in touch mode lets the view hold focus and receive key events even after touch
     * input; the key listener then catches back on that view.
     */
    private void setupFocusableView(View contentView) {
        if (contentView != null) {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new CustomKeyListener());
        }
    }

    /**
     * focusedView must be non-null; every caller first checks that it is an EditText. Requesting
     * focus on the content view fires the focus listener, which makes the content view
     * focusedView. For example, a first back press with the keyboard up only hides the keyboard,
     * and a second one dismisses the popup.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        getContentView().requestFocus();
    }

    private boolean isMaskShowing() {
        return maskShowing;
    }

    private void setMaskShowing(boolean maskShowing) {
        this.maskShowing = maskShowing;
    }
}
