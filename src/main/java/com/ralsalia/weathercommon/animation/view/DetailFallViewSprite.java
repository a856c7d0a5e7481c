/*
 * Moves one sprite down with a linear SingleScroller. setDrop, setFall, setBounds and setPosition
 * are called before the sprite starts, and onStart begins the first fall from the y that was set.
 * Each advance() moves the view to the scroller's y, with x at the set x plus drift times the
 * curve's second coordinate. When a fall ends, advance picks a new x and starts the next fall one
 * view height above the top.
 */
package com.ralsalia.weathercommon.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.ralsalia.weathercommon.interpolator.RandomBezillXyInterpolator;
import com.ralsalia.weathercommon.scroller.SingleScroller;
import com.ralsalia.weathercommon.utils.BitmapManager;
import com.ralsalia.weathercommon.utils.Random;

/**
 * Rain drop or snow flake falling through the bounds. With a drift it sways sideways along a new
 * random curve on each fall; every fall starts again above the top at a random x.
 */
public class DetailFallViewSprite extends ViewSprite {

    private SingleScroller scroller;
    private Bitmap bitmap;
    private RectF drawRect;
    private BitmapManager bitmapManager;
    private RandomBezillXyInterpolator curve;
    private int resId;
    int spriteWidth;
    int spriteHeight;
    private float posX, posY;
    private int boundWidth, boundHeight;
    private int minDuration, maxDuration;
    private float drift;

    public DetailFallViewSprite(Context context) {
        super(context);
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setDrop(int resId) {
        this.resId = resId;
        // The bitmap comes from bitmapManager and onRecycle releases it by this same resId, so
        // resId must stay the one loaded here.
        bitmap = bitmapManager.getBitmap(resId);
        // The drawable is read only for its intrinsic size, which callers such as Rainy then scale
        // and pass to resize.
        Drawable drawable = getResources().getDrawable(resId);
        spriteWidth = drawable.getIntrinsicWidth();
        spriteHeight = drawable.getIntrinsicHeight();
    }

    /**
     * A whole fall through the bounds lasts minDuration to maxDuration ms; drift is the sideways
     * sway in px.
     */
    public void setFall(int minDuration, int maxDuration, float drift) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.drift = drift;
    }

    public int getRectWith() {
        return spriteWidth;
    }

    public int getRectHeight() {
        return spriteHeight;
    }

    public void setBounds(int boundWidth, int boundHeight) {
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        posX = x;
        posY = y;
    }

    /**
     * Falls from y to below the bottom edge, at the speed of a whole fall.
     */
    private void fall(float fromY) {
        curve = new RandomBezillXyInterpolator();
        curve.generateCurve();
        float distance = boundHeight - fromY;
        // The duration scales with the distance left, so the speed stays the same. For example,
        // with a 1000 px bound, a 50 px view and a random 1050 ms: a fall from y=475 covers 525 px
        // and gets 1050×525/1050 = 525 ms, and a full fall from -50 gets all 1050 ms.
        float duration = Random.range(minDuration, maxDuration) * distance / (boundHeight + viewHeight);
        scroller.startScroll(fromY, distance, (int) duration);
    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        // The first fall starts from the y given to setPosition, which may be mid-view, so fall()
        // shortens its duration to match.
        fall(posY);
    }

    @Override
    protected void onRecycle() {
        bitmapManager.releaseBitmap(resId);
        scroller.stop();
    }

    @Override
    public void setSize(int width, int height) {
        // The bitmap is stretched into this width×height rect at the view's own origin; advance()
        // places the view by translation.
        drawRect = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && drawRect != null) {
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }

    @Override
    public void advance() {
        if (scroller.computeScrollOffset()) {
            float y = scroller.getCurrValue();
            // The fraction runs from 0 with the sprite just above the top (y = -viewHeight) to 1
            // at y = boundHeight. For example, with a 1000 px bound and a 50 px view, y=475 gives
            // 525/1050 = 0.5.
            float sway = curve.getCoordinates((y + viewHeight) / (boundHeight + viewHeight))[1];
            setTranslation(posX + sway * drift, y);
        }
        // The check comes after the update, so the frame in which a fall ends also starts the next
        // one. posX changes only here, so one fall's sway never carries into the next.
        if (scroller.isFinished()) {
            posX = Random.range(0f, boundWidth);
            fall(-viewHeight);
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
