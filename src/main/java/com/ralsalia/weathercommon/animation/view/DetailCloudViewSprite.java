/*
 * Drifts a cloud bitmap horizontally across its container and loops it from a new random start.
 * setCloud loads the bitmap and its size, setBounds gives the container width that sets the travel
 * distance, setRtl picks the direction, and setPosition fixes only the y. onStart and
 * restartMotion pick a random x and start the scroller, and advance moves the cloud by the
 * scroller's current value until the scroll finishes.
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

public class DetailCloudViewSprite extends ViewSprite {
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

    public DetailCloudViewSprite(Context context) {
        super(context);
        init(context);
    }

    public DetailCloudViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailCloudViewSprite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setCloud(int resId) {
        this.resId = resId;
        bitmap = bitmapManager.getBitmap(resId);
        Drawable drawable = getResources().getDrawable(resId);
        spriteWidth = drawable.getIntrinsicWidth();
        spriteHeight = drawable.getIntrinsicHeight();
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        // direction flips the sign of every translationX, so one travel formula serves both
        // layouts.
        this.direction = rtl ? -1 : 1;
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

        setTranslationY(posY);
        if (rtl) {
            // Later cycles start fully off screen: in RTL the cloud starts left of the origin by
            // 0% to 50% of the bound width plus its own width, and in LTR posX is 100% to 150% of
            // the bound width, beyond the right edge.
            posX = Random.range(0.0F, 50.0F) / 100f * boundWidth + spriteWidth;
            setTranslationX(direction * posX);
            scroller.startScroll(0, posX + boundWidth, getDuration());
        } else {
            posX = Random.range(100.0F, 150.0F) / 100f * boundWidth;
            setTranslationX(direction * posX);
            scroller.startScroll(0, posX + spriteWidth, getDuration());
        }
    }

    private int getDuration() {
        // Each cycle lasts a fresh random 15 to 25 seconds, so clouds drift at different speeds.
        float duration = Random.range(15000.0F, 25000.0F);
        return (int) duration;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        setTranslationX(x);
        setTranslationY(y);

        // Only y is kept; x is chosen again in onStart and restartMotion, which overwrite the
        // translationX set here.
        posY = y;
    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        setTranslationY(posY);
        if (rtl) {
            // The first cycle draws from a wider range than restartMotion, so a cloud may start on
            // screen; with bound width 1000, sprite width 200 and a draw of -50, posX is -300 and
            // translationX starts at 300.
            posX = Random.range(-100.0F, 50.0F) / 100f * boundWidth + spriteWidth;
            setTranslationX(direction * posX);
            // In RTL translationX is -(posX - value), so when the value reaches posX plus the
            // bound width the cloud ends at the bound width, the right edge.
            scroller.startScroll(0, posX + boundWidth, getDuration());
        } else {
            posX = Random.range(0.0F, 150.0F) / 100f * boundWidth;
            setTranslationX(direction * posX);
            // LTR example: bound width 1000, sprite width 200 and a draw of 50 give posX 500, and
            // the scroll end of 700 takes translationX from 500 to -200, just off the left edge.
            scroller.startScroll(0, posX + spriteWidth, getDuration());
        }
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
                setTranslationX(direction * (posX - scroller.getCurrValue()));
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
