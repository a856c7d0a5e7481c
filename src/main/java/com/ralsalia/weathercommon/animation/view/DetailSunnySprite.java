/*
 * Draws a sun bitmap and pulses its scale in a loop. setSun loads the bitmap, and the first time
 * only it also reads the intrinsic size; setPosition moves the view into place. onStart resets the
 * scale to 1 and starts the scroller, and each advance call maps the current value to a scale,
 * restarting at full size when the scroll finishes, until onRecycle releases the bitmap and stops
 * the scroller.
 */
package com.ralsalia.weathercommon.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weathercommon.scroller.SingleScroller;
import com.ralsalia.weathercommon.utils.BitmapManager;

public class DetailSunnySprite extends ViewSprite {
    private Context context;

    private SingleScroller scroller;
    private Bitmap bitmap;
    private RectF drawRect;
    private BitmapManager bitmapManager;
    private int resId;
    int spriteWidth;
    int spriteHeight;
    private float posX, posY;

    private int boundWidth, boundHeight;
    private boolean paused = false;
    private boolean rtl = false;
    private int direction = 1;
    /**
     * This is the end value of each scroll and the divisor in advance, so one cycle covers half a
     * sine period.
     */
    private float range= 100 ;


    public DetailSunnySprite(Context context) {
        super(context);
        init(context);
    }

    public DetailSunnySprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailSunnySprite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setSun(int resId) {
        this.resId = resId;
        bitmap = bitmapManager.getBitmap(resId);
        LogUtils.logInfo("DetailSunnySprite","bitmap width = %d",bitmap.getWidth());
        // Size is read only while both fields are still zero, so a second setSun keeps the first
        // image's size even when the new image differs.
        if(spriteWidth == 0 && spriteHeight == 0){
            Drawable drawable = getResources().getDrawable(resId);
            spriteWidth = drawable.getIntrinsicWidth();
            spriteHeight = drawable.getIntrinsicHeight();
        }
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public int getRectWith() {
        return spriteWidth;
    }

    public int getRectHeight() {
        return spriteHeight;
    }

    public void setBounds(int boundWidth,int boundHeight){

        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;

    }

    private void restartMotion() {
        // Each cycle restarts from full size, which matches the scale at the end value, where the
        // sine is 0.
        setScale(1.0f, 1.0f);
        scroller.startScroll(0, range, getDuration());
    }

    private int getDuration() {
        float duration = 6000;
        return (int) duration;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        setTranslationX(x);
        setTranslationY(y);
        posY = y;
        posX = x;
    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        setScale(1.0f, 1.0f);
        scroller.startScroll(0, range, getDuration());
    }

    @Override
    protected void onRecycle() {
        bitmapManager.releaseBitmap(resId);
        scroller.stop();
    }

    @Override
    public void setSize(int width, int height) {
        drawRect = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        // Nothing is drawn until the bitmap exists and setSize has built drawRect; the whole
        // bitmap is scaled to fill it.
        if (bitmap != null && drawRect != null) {
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }

    @Override
    public void advance() {
        if (!paused) {
            if (scroller.computeScrollOffset()) {
                // Shrinks to half size and back over one scroll cycle.
                double addScale = Math.sin(scroller.getCurrValue() / range * Math.PI );
                // At the midpoint value 50 the sine is 1 and the scale is 0.5; at 25 the sine is
                // about 0.707, giving a scale of about 0.65.
                setScale(1 - (float)(0.5*addScale) , 1-(float)(0.5*addScale));
            }
            if (scroller.isFinished()) {
                restartMotion();
            }
        }
    }

    @Override
    public void pause() {
        scroller.pause();
    }

    @Override
    public void resume() {
        scroller.resume();
    }
}
