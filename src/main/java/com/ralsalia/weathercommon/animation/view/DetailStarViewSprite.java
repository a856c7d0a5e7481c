/*
 * Makes a star bitmap twinkle by driving its view alpha from a looping scroller. setStar loads the
 * bitmap and its intrinsic size, and setPosition records the spot without setting any translation.
 * onStart sets full alpha and starts a scroll over 0 to 1000, and each advance call turns the
 * current value into an alpha from one sine period, restarting with a new random duration when the
 * scroll finishes.
 */
package com.ralsalia.weathercommon.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ralsalia.weathercommon.scroller.SingleScroller;
import com.ralsalia.weathercommon.utils.BitmapManager;
import com.ralsalia.weathercommon.utils.Random;

public class DetailStarViewSprite extends ViewSprite {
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

    public DetailStarViewSprite(Context context) {
        super(context);
        init(context);
    }

    public DetailStarViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailStarViewSprite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setStar(int resId) {
        this.resId = resId;
        bitmap = bitmapManager.getBitmap(resId);
        Drawable drawable = getResources().getDrawable(resId);
        spriteWidth = drawable.getIntrinsicWidth();
        spriteHeight = drawable.getIntrinsicHeight();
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
        // Alpha is not reset here; the next period begins at value 0, which gives alpha 0.
        scroller.startScroll(0, 1000, getDuration());
    }

    private int getDuration() {
        // Each cycle lasts a fresh random 5 to 8 seconds, so stars sharing one painter fall out of
        // step.
        float duration = Random.range(5000.0F, 8000.0F);
        return (int) duration;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posY = y;
        posX = x;
    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        setAlpha(1.0f);
        scroller.startScroll(0, 1000, getDuration());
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

        if (bitmap != null && drawRect != null) {
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }

    @Override
    public void advance() {
        if (!paused) {
            if (scroller.computeScrollOffset()) {
                // The value is taken as a fraction of 1000: at 250 alpha is 1, at 500 it is back
                // to 0, and from 500 to 1000 the sine is at or below zero.
                setAlpha((float) Math.sin((2*Math.PI)*(scroller.getCurrValue()/1000.0f)));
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
