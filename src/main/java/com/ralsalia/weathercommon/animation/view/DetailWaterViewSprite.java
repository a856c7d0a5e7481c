/*
 * Moves a wave bitmap upward from its configured translation. It fades the bitmap near the end of
 * each pass and sways it sideways through one sine period per pass, then restarts. Each pass
 * scrolls a distance of dpToPx(waveSize) + translateY - containerHeight. Its duration is
 * proportional to that distance, at 10 s per waveSize dp. setWave, setContainerSize and
 * setTranslation should all be called before the sprite starts.
 */
package com.ralsalia.weathercommon.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weathercommon.scroller.SingleScroller;
import com.ralsalia.weathercommon.utils.BitmapManager;

public class DetailWaterViewSprite extends ViewSprite{

    private RectF drawRect;
    private Bitmap waveBitmap;
    private Context context;

    private SingleScroller scroller;
    private BitmapManager bitmapManager;

    private int containerWidth;
    private int containerHeight;
    private float translateX;
    private float translateY;

    int rectWidth;
    int rectHeight;

    private int waveResId;
    private boolean paused = false;
    private boolean rtl = false;
    private int direction = 1;
    private int waveSize = 110;
    private int shakeAmplitude = 100;

    public DetailWaterViewSprite(Context context) {
        super(context);
        init(context);
    }

    public DetailWaterViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailWaterViewSprite(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setWave(int resId){
        this.waveResId = resId;
        waveBitmap = bitmapManager.getBitmap(resId);
        Drawable temp = getResources().getDrawable(resId);
        rectWidth = temp.getIntrinsicWidth();
        rectHeight = temp.getIntrinsicHeight();

    }

    public void setRtl(boolean rtl){
        this.rtl = rtl;
    }

    public int getRectWith(){return rectWidth;}
    public int getRectHeight(){return rectHeight;}


    public void setContainerSize(int containerWidth, int containerHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    /**
     * 将当前view重新初始
     */
    private void restartScroll() {
        // Resets alpha and position to the starting translation, then scrolls the same distance
        // again.
        setAlpha(1);
        setTranslationX(translateX);
        setTranslationY(direction * translateY);
        scroller.startScroll(0,
                CommonUtils.dpToPx(context, waveSize) + (translateY - containerHeight),
                getDuration());

    }

    private int getDuration() {
        // With waveSize at 330 px, translateY 900 and containerHeight 1000, the distance is 330 -
        // 100 = 230. The duration is then 10000 / 330 * 230 = 6969.7, which truncates to 6969 ms.
        return (int) (10000.f / CommonUtils.dpToPx(context, waveSize) * (
                CommonUtils.dpToPx(context, waveSize) + (translateY - containerHeight)
        ));
    }

    @Override
    public void setTranslation(float x, float y) {
        // Storing x and y makes every restart return to this position.
        super.setTranslation(x, y);
        setTranslationX (x);
        setTranslationY(y);
        translateY = y;
        translateX = x;

    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        setAlpha(1);
        setTranslationX(translateX);
        setTranslationY(translateY);
        scroller.startScroll(0,
                CommonUtils.dpToPx(context, waveSize) + (translateY - containerHeight),
                getDuration());
    }

    @Override
    protected void onStop() {
        bitmapManager.releaseBitmap(waveResId);
        scroller.stop();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        drawRect = new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null || waveBitmap == null || drawRect == null) {
            return;
        }
        // A null source rectangle scales the whole bitmap into the sprite's bounds.
        canvas.drawBitmap(waveBitmap, null, drawRect, paint);
    }

    @Override
    public void advance() {
        if(!paused){
            // The y translation equals translateY minus the scrolled distance, so the wave rises
            // by that many pixels.
            if(scroller.computeScrollOffset()){
                // step one: y axis
                setTranslationY(direction * (translateY - scroller.getCurrValue()));
                // step two: alpha
                updateAlpha();
                // step three: x axis
                setXshake(getPercent());
            }
            if(scroller.isFinished()){
                // Restarting as soon as the scroller finishes makes the wave loop without pause.
                restartScroll();
            }
        }
    }

    @Override
    public void onPause() {
        scroller.pause();
    }

    @Override
    public void onResume() {
        scroller.resume();
    }

    private void updateAlpha() {
        float threhold = CommonUtils.dpToPx(context, waveSize) + (translateY - containerHeight);
        float pixelsLeft = threhold - scroller.getCurrValue();
        float alphaStartPixel = CommonUtils.dpToPx(context, 30);
        if (pixelsLeft < alphaStartPixel) {
            // The fade covers the last 30 dp of the scroll, with alpha = 1 - ((30dp - left) /
            // 30dp)^2. With 30 dp at 90 px, 45 px left gives 0.75, and 0 px left gives 0.
            float alphaF = (float) (1.0 - Math.pow((alphaStartPixel - pixelsLeft) / alphaStartPixel, 2));
            setAlpha(alphaF);
        }
    }

    private float getPercent() {
        float all = CommonUtils.dpToPx(context, waveSize) + (translateY - containerHeight);
        // Returns the fraction of the current pass already scrolled.
        return scroller.getCurrValue() / all;

    }

    private void setXshake(float percent) {
        // One full sine period per pass. With amplitude 100, a fraction of 0.25 gives +100 px, 0.5
        // brings the wave back to translateX, and 0.75 gives -100 px.
        setTranslationX(translateX + (float) Math.sin(percent * 2.0 * Math.PI) * shakeAmplitude);
    }
}
