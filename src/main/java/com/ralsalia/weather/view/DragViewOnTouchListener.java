/*
 * Lets a view be dragged within the screen. On release it either snaps horizontally to the nearer
 * side with an animation or stays where it was dropped. A release close to the touch-down point
 * counts as a tap and goes to the close or button callback, depending on where the view was
 * touched. ACTION_DOWN records the positions and offsets, ACTION_MOVE computes and clamps the new
 * bounds, and ACTION_UP settles the view and checks for a tap. The fields carry this state between
 * the events of one gesture.
 */
package com.ralsalia.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.blankj.utilcode.util.SizeUtils;
import com.ralsalia.spacebase.utils.LogUtils;

public class DragViewOnTouchListener implements View.OnTouchListener {

    /**
     * onCloseClick is for taps in the view's top-left corner and onButtonClick for taps anywhere
     * else.
     */
    public interface OnDraggableClickListener {
        void onCloseClick();

        void onButtonClick();
    }

    private int screenWidth;
    private int screenHeight;

    /**
     * These are relative to the view, unlike rawDownX and rawDownY, which are screen coordinates.
     */
    float downX;
    float downY;
    private float rawDownX;
    private float rawDownY;
    /**
     * These are distances from the view's parent-relative edge to the raw touch point; subtracting
     * them on move keeps the grabbed point under the finger, assuming the parent's origin is at
     * the screen's origin.
     */
    private float offsetX;
    private float offsetY;
    private int viewLeft;
    private int viewTop;
    private int viewRight;
    private int viewBottom;
    private int topBoundOffset;
    /**
     * Chooses in settleView between snapping to a side (true) and staying where dropped (false).
     */
    private boolean attachToEdge = true;
    private Context context;
    private OnDraggableClickListener onDraggableClickListener;
    private boolean moved = false;

    private int edgeMargin = SizeUtils.dp2px(60);

    public DragViewOnTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                LogUtils.logError("filestest","--test--" + "ACTION_DOWN,eventX = "+downX + " ; eventY = "+downY);
                // The screen size is reread on each touch-down, so the clamping bounds follow
                // rotation.
                screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                screenHeight = v.getResources().getDisplayMetrics().heightPixels;
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                offsetX = event.getRawX() - v.getLeft();
                offsetY = event.getRawY() - v.getTop();

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.logError("filestest","--test--" + "ACTION_MOVE");
                // For example, a raw x of 130 on a view at left 100 gives an offsetX of 30; when
                // the finger reaches raw x 200, viewLeft becomes 170.
                viewLeft = (int) (event.getRawX() - offsetX);
                viewTop = (int) (event.getRawY() - offsetY);
                viewRight = viewLeft + v.getWidth();
                viewBottom = viewTop + v.getHeight();
                LogUtils.logError("filestest","--test--" + "start left = " + viewLeft + " ; top = " + viewTop + " ; right = " + viewRight + " ; bottom = " + viewBottom);

                // The clamps run left, top, right, bottom, so for a view wider than the screen the
                // right clamp wins and left goes negative.
                if (viewLeft < 0) {
                    viewLeft = 0;
                    viewRight = viewLeft + v.getWidth();
                }
                // The top bound is topBoundOffset plus edgeMargin (60dp), not 0.
                if (viewTop < topBoundOffset + edgeMargin) {
                    viewTop = topBoundOffset + edgeMargin;
                    viewBottom = viewTop + v.getHeight();
                }
                if (viewRight > screenWidth) {
                    viewRight = screenWidth;
                    viewLeft = viewRight - v.getWidth();
                }
                if (viewBottom > screenHeight) {
                    viewBottom = screenHeight;
                    viewTop = viewBottom - v.getHeight();
                }
                LogUtils.logError("filestest","--test--" + "end left = " + viewLeft + " ; top = " + viewTop + " ; right = " + viewRight + " ; bottom = " + viewBottom);

                // layout() moves the view without changing its layout params; settleView writes
                // the margins so a later layout pass keeps the position.
                v.layout(viewLeft, viewTop, viewRight, viewBottom);
                // Any move marks a drag, and this is what lets settleView start the snap
                // animation.
                dragged = true;
                break;
            case MotionEvent.ACTION_UP:
                // The cast requires the view's parent to give it MarginLayoutParams.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                settleView(v,params);

                float currentX = event.getRawX();
                float currentY = event.getRawY();
                // A release counts as a tap when it lies within SizeUtils.dp2px(5) of the touch-down
                // on both axes.
                if (Math.abs(currentX - rawDownX) < SizeUtils.dp2px(5) && Math.abs(currentY - rawDownY) < SizeUtils.dp2px(5)) {
                    LogUtils.logError("filestest","--test--onClick");
                    if (onDraggableClickListener != null) {
                        int closeBtnSize = SizeUtils.dp2px(12);
                        // downX and downY are relative to the view, so the close area is its
                        // top-left square of side SizeUtils.dp2px(12).
                        if(downX <= closeBtnSize && downY <= closeBtnSize) {
                            LogUtils.logError("filestest","--test--onClickColse");
                            onDraggableClickListener.onCloseClick();
                        } else {
                            LogUtils.logError("filestest","--test--onClickBtn");
                            onDraggableClickListener.onButtonClick();
                        }
                    }
                }
                // performClick runs on every release, whether or not it was a tap.
                v.performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.logError("filestest","--test--" + "ACTION_CANCEL");
                break;
        }
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

    boolean dragged = false;

    public void setOnDraggableClickListener(OnDraggableClickListener onDraggableClickListener) {
        this.onDraggableClickListener = onDraggableClickListener;
    }

    private void settleView(final View v, final ViewGroup.MarginLayoutParams params) {
        if (!attachToEdge) {
            v.layout(viewLeft, viewTop, viewRight, viewBottom);
            LogUtils.logError("filestest","--test--" + "top"+viewTop+" ; v.getHeight() = "+v.getHeight());
            // When not snapping, the top margin is viewTop minus a quarter of the view's height.
            params.setMargins(viewLeft, viewTop - v.getHeight() / 4, 0, 0);
            v.setLayoutParams(params);

            LogUtils.logError("filestest","--test--" + "onDragged");
        } else {
            float end;
            //Left, Right两侧都吸附边界
            if (viewLeft + v.getWidth() / 2 >= screenWidth / 2) {
                end = screenWidth - v.getWidth() - SizeUtils.dp2px(16);
            } else {
                end = SizeUtils.dp2px(16);
            }
            // The animation runs from the current left edge to the chosen edge over 400ms and
            // slows down near the end.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(viewLeft, end);
            LogUtils.logError("filestest","--test--" + "left = "+viewLeft +" ; end = "+end);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int leftMargin = (int) ((float) animation.getAnimatedValue());
                    v.layout(leftMargin, viewTop, viewRight, viewBottom);
                    // The margins are written on each frame so the snapped position survives a
                    // relayout; the top margin is viewTop minus half the height plus 3dp.
                    params.setMargins(leftMargin, viewTop - (v.getHeight() / 2) + SizeUtils.dp2px(3), 0, 0);
                    v.setLayoutParams(params);
                    // viewLeft follows the animation, so the tracked bounds match what is on
                    // screen.
                    viewLeft = leftMargin;

                    LogUtils.logError("filestest","--test--" + "leftMargin = "+leftMargin);
                }
            });
            valueAnimator.setDuration(400);
            // Without a drag, the animator is built but never started, so a plain tap does not
            // move the view.
            if (dragged) {
                valueAnimator.start();
            }
        }
    }
}
