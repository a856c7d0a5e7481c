/*
 * Inflates a flash image into this FrameLayout and builds an ObjectAnimator that slides it on
 * translationX. The image moves from one view width left of its place to one width right in 1000
 * ms, and is hidden when the run ends. initView builds the animator while the width is still 0,
 * and each layout pass rebuilds it with the measured width. StartAnimationTask starts it, and
 * detaching from the window cancels it.
 */
package com.ralsalia.ad.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsalia.ad.R;

public class FlashCardView extends FrameLayout {
    private ImageView flashImage;
    private View flashView;
    private int viewWidth;
    ObjectAnimator animator;

    public FlashCardView(@NonNull Context context) {
        this(context, null);
    }

    public FlashCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FlashCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // flashView is this FrameLayout itself.
        flashView = inflate(context, R.layout.layout_parent_flash, this);
        flashImage = (ImageView) flashView.findViewById(R.id.iv_flash);
        setupAnim(flashImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getMeasuredWidth();
        // Example: a width of 720 parks the image at -720 and moves it to 720.
        setupAnim(flashImage);
    }

    private void setupAnim(final View view) {
        view.setTranslationX(0 - viewWidth);
        animator = ObjectAnimator.ofFloat(view, "translationX", 0 - viewWidth, viewWidth);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // setupAnim resets the position but not the visibility, so a later run moves a
                // hidden image.
                view.setVisibility(GONE);
                // This reads the field, which after a relayout can hold a newer animator than the
                // one that just ended.
                FlashCardView.this.animator.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }
}
