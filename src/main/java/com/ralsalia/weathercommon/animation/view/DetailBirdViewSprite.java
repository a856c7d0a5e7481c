/*
 * Draws one bitmap and bobs it up and down around a fixed y position. setBird loads the bitmap and
 * records its intrinsic size, setPosition stores the rest position, and onStart starts a 6000 ms
 * scroll. Each advance call turns the scroller's current value into a sine offset and restarts the
 * scroll when it finishes, so the motion loops until onRecycle releases the bitmap and stops the
 * scroller.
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

public class DetailBirdViewSprite extends ViewSprite {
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
     * Serves both as the scroller's end value and as the bob amplitude in pixels, so the sprite
     * swings up to 50 px either side of posY.
     */
    private float range = 50;

    public DetailBirdViewSprite(Context context) {
        super(context);
        init(context);
    }

    public DetailBirdViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBirdViewSprite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    /**
     * Must run before the size getters are used; the bitmap comes from the BitmapManager, while
     * width and height come from the drawable's intrinsic size.
     */
    public void setBird(int resId) {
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

    /**
     * Resets to the rest y so the next sine period starts from posY.
     */
    private void restartMotion() {
        setTranslationY(posY);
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
        setTranslationY(posY);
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

        // Nothing is drawn until the bitmap is loaded and setSize has built drawRect; the whole
        // bitmap is scaled into that rectangle.
        if (bitmap != null && drawRect != null) {
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }

    @Override
    public void advance() {
        if (!paused) {
            if (scroller.computeScrollOffset()) {
                // One full sine period of vertical bobbing per scroll cycle.
                float offset  = (float) (Math.sin(scroller.getCurrValue()/ range * Math.PI*2) * range);
                // At a current value of 12.5 the offset is sin(π/2) × 50 = 50, so the bird sits 50
                // px below posY; at 37.5 it sits 50 px above.
                setTranslationY(posY+offset);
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
