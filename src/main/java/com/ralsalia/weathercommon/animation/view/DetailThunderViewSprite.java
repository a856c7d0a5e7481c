/*
 * Draws a lightning effect that cycles through six phases inside advance(). In every phase the
 * scroller serves either as a timer or as a progress value running from 0 to a target. setFlash
 * and setThunder must load their bitmaps and widths before the sprite starts. One cycle runs: wait
 * timeWait ms, then two flickers of the flash at a random x, then 500 ms hidden. The thunder
 * bitmap is then revealed top-down at a new random x over 150 ms, held 500 ms, and faded over 500
 * ms. A 10-second wait follows before the next flash.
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

public class DetailThunderViewSprite extends ViewSprite{
    private RectF clipRect;
    private Bitmap flashBitmap;
    private Bitmap thunderBitmap;
    private Bitmap currentBitmap;
    private SingleScroller scroller;
    private RectF sizeRect;
    private BitmapManager bitmapManager;

    private float offsetX;
    int rectWidth;
    int rectHeight;

    private boolean paused = false;
    private boolean running = true;
    private int resId;
    private int flashResId;
    private int timeWait = 1000;

    /**
     * control visibility and position of thunder image
     * 1:flash-wait
     * 2.flash
     * 3.thunder-wait
     * 4.thunder
     * 5.thunder-wait
     * 6.fade out, then wait 10 seconds
     */
    private int phase = 1;

    public DetailThunderViewSprite(Context context) {
        super(context);
        init(context);
    }

    public DetailThunderViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailThunderViewSprite(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        bitmapManager = new BitmapManager(context);
        scroller = new SingleScroller();
        scroller.setInterpolator(new LinearInterpolator());
    }

    public void setFlash(int resId){
        this.resId = resId;
        this.flashResId = resId;
        flashBitmap = bitmapManager.getBitmap(resId);
        currentBitmap = flashBitmap;
        Drawable temp =  getResources().getDrawable(resId);
        rectWidth = temp.getIntrinsicWidth();
        rectHeight = temp.getIntrinsicHeight();
        // flashWidth bounds the random x of the flash in phase 2.
        flashWidth = temp.getIntrinsicWidth();
    }

    public void setThunder(int resId){
        this.resId = resId;
        thunderBitmap = bitmapManager.getBitmap(resId);
        thunderWidth = getResources().getDrawable(resId).getIntrinsicWidth();
    }

    public int getRectWith(){return rectWidth;}
    public int getRectHeight(){return rectHeight;}

    /*
        set the wait before the first flash
     */
    public void setTIMEWAIT(int time){
        this.timeWait = time;
    }

    float thunderWidth = 0;
    float flashWidth = 0;

    private float randomOffset(float objectWidth) {
        // Picks a left edge that keeps the image's right edge within the view width.
        return Random.nextFloat(0.f, viewWidth - objectWidth);
    }

    @Override
    protected void onStart() {
        paint.setAntiAlias(true);
        if(!paused){
            // Alpha starts at 0 so nothing shows until the flash phase raises it.
            setAlpha(0);
        }
        clipRect = new RectF(0, 0, viewWidth, viewHeight);
        // This scroll from 0 to 100 serves only as the timeWait delay before the first flash.
        scroller.startScroll(0, 100, timeWait);
    }

    @Override
    protected void onStop() {
        // resId holds the last resource set. With setFlash(A) then setThunder(B), resId is B and
        // flashResId is A, so both are released. With only setFlash, they are equal and the bitmap
        // is released once.
        bitmapManager.releaseBitmap(resId);
        if (flashResId != resId) {
            bitmapManager.releaseBitmap(flashResId);
        }
        scroller.stop();
    }


    @Override
    public void onSizeChanged(int width, int height) {
        sizeRect = new RectF(0, 0, width, height);
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipRect(clipRect);
        canvas.drawBitmap(currentBitmap,offsetX, 0, paint);
    }

    @Override
    public void advance() {
        if(!paused){
            switch (phase){
                case 1:
                    // True only when computeScrollOffset reports no progress and the scroller is
                    // finished, that is, once the wait is over.
                    if(!(scroller.computeScrollOffset() || (!scroller.isFinished()))){
                        phase = 2;
                        offsetX = randomOffset(flashWidth);
                        scroller.startScroll(0, 400, 1500);
                    }
                    break;
                case 2:
                    if(scroller.computeScrollOffset()){
                        float f = scroller.getCurrValue();
                        // Over 1500 ms, f runs from 0 to 400 and alpha equals 1 - |1 - (f/100 mod
                        // 2)|. So f = 0, 100, 200, 300, 400 gives alpha 0, 1, 0, 1, 0, which is
                        // two flickers.
                        setAlpha(1.f- Math.abs(1.0f - (f/100.0f)%2.0f));
                    }
                    if(scroller.isFinished()){
                        phase = 3;
                        currentBitmap = thunderBitmap;
                        // A zero-height clip hides the thunder bitmap until phase 4 grows the
                        // clip.
                        clipRect.bottom = 0;
                        postInvalidate();
                        scroller.startScroll(0, 100, 500);
                    }
                    break;
                case 3:
                    if(!(scroller.computeScrollOffset() || (!scroller.isFinished()))){
                        phase = 4;
                        offsetX = randomOffset(thunderWidth);
                        setAlpha(1.f);
                        // f runs from 0 to 200 over 300 ms, so the clip reaches full view height
                        // halfway through, at 150 ms.
                        scroller.startScroll(0, 200, 300);
                    }
                    break;
                case 4:
                    if(scroller.computeScrollOffset()){
                        float f = scroller.getCurrValue();
                        // With viewHeight 800, f = 50 gives a clip bottom of 400, showing the top
                        // half.
                        clipRect.bottom = viewHeight*f/100;
                        postInvalidate();
                    }
                    if(scroller.isFinished()){
                        phase = 5;
                        scroller.startScroll(0, 100, 500);
                    }
                    break;
                case 5:
                    if(!(scroller.computeScrollOffset() || (!scroller.isFinished()))){
                        phase = 6;
                        scroller.startScroll(0, 100, 500);
                    }
                    break;
                case 6:
                    if(scroller.computeScrollOffset()){
                        float f = scroller.getCurrValue();
                        // Fades linearly from 1 at f = 0 down to 0 at f = 100.
                        setAlpha(1.f-(f/100.f));
                    }
                    if(scroller.isFinished()){
                        phase = 1;
                        currentBitmap = flashBitmap;
                        postInvalidate();
                        // The flash bitmap is set back while alpha is 0. It stays invisible
                        // through this 10-second wait until phase 2 raises alpha.
                        scroller.startScroll(0, 100, 10000);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // Only the scroller is paused. advance keeps polling it, and phases stay put because the
        // scroller reports no progress.
        scroller.pause();
    }

    @Override
    public void onResume() {
        scroller.resume();
    }
}
