/*
 * Paints a moving diagonal white highlight over the children of this RelativeLayout.
 * startAnimation sizes the band from the view height and runs an ObjectAnimator on gradientX,
 * whose setter invalidates the view. dispatchDraw then paints the band after the children while
 * the animating flag is set. The run starts from onAttachedToWindow when autoStart is true and
 * stops on detach; the end callback clears the flag and the animator so that a new start can
 * follow.
 */
package com.ralsalia.ad.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShimmerRelativeLayout extends RelativeLayout {
    public static final String TAG = ShimmerRelativeLayout.class.getSimpleName();
    private ObjectAnimator animator;

    private boolean animating;

    private Paint paint;

    private float gradientX;
    private float gradientWidth;

    private float gradientSpread = 0.45f;

    private int repeatCount;
    private long duration;
    private long startDelay;
    private boolean autoStart;


    public ShimmerRelativeLayout(Context context) {
        this(context, null);
    }

    public ShimmerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        // ViewGroups set will-not-draw by default; clearing it makes this layout take the full
        // draw path.
        setWillNotDraw(false);

        // A repeat count of 1 plays the sweep twice, and each pass lasts one duration.
        repeatCount = 1;
        duration = 1000;
        startDelay = 0;
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        autoStart = true;
    }

    public void startAnimation() {
        // isRunning is false during the start delay, so a call made in that window builds a second
        // animator.
        if (!isAnimating()) {
            animating = true;
            gradientWidth = getWidth() / 2.0f;
            // With a spread of 0.45, 1 / (2 - 1.8) + 1 is about 6, so a view 100 px tall gets a
            // band about 600 px wide.
            float distance = 1.0f / (2 - 4 * gradientSpread) + 1.0f;
            gradientWidth = distance * getHeight();
            // ObjectAnimator finds setGradientX by the property name. Example: width 300, height
            // 100 and band 600 give an end value of 1000. At that end the band's left edge is 1000
            // - 600 - 100 = 300, just past the right side, and at 0 its right edge sits on the
            // left side.
            animator = ObjectAnimator.ofFloat(this, "gradientX", 0, getWidth() + gradientWidth + getHeight());
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            animator.setRepeatCount(repeatCount);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    // postInvalidateOnAnimation exists only from API 16, so older releases fall
                    // back to postInvalidate; both redraw once without the band.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        postInvalidate();
                    } else {
                        postInvalidateOnAnimation();
                    }
                    ShimmerRelativeLayout.this.animator = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            // Cancelling a started animator also calls onAnimationEnd, which clears the animator
            // field.
            animator.cancel();
        }
        this.animating = false;
    }

    public boolean isAnimating() {
        return (animator!=null)&&animator.isRunning();
    }

    public void setGradientX(float x) {
        gradientX = x;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!this.animating) {
            return;
        }
        // Colour stops at 0.45, 0.5 and 0.55 limit the visible streak to the middle tenth of the
        // rectangle's top-left to bottom-right diagonal. The streak fades from transparent to
        // alpha 200 and back.
        LinearGradient gradient = new LinearGradient(gradientX - gradientWidth - getHeight(), 0 - gradientWidth / 2, gradientX,  getHeight() + gradientWidth / 2, new int[] {Color.argb(0, 255, 255, 255), Color.argb(200, 255, 255, 255), Color.argb(0, 255, 255, 255)},
                new float[]{gradientSpread, 0.5f, 1 - gradientSpread}, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
        canvas.drawRect(gradientX - gradientWidth - getHeight(), 0 - gradientWidth / 2, gradientX, getHeight() + gradientWidth / 2, paint);
    }


    /**
     * These setters affect only the next startAnimation, which copies the values into a new
     * animator. autoStart is read when the posted start runs after attach.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the start to a later message on this thread's looper, after the attach
        // call has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (ShimmerRelativeLayout.this.autoStart) {
                    startAnimation();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
