package com.ralsalia.weathercommon.animation.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sprite is a child view of the painter view, placed by its translation. The painter starts it,
 * advances it once per frame, pauses, resumes and recycles it.
 */
public abstract class ViewSprite extends View {

    protected Paint paint = new Paint();
    protected int viewWidth;
    protected int viewHeight;
    private boolean started = false;

    public ViewSprite(Context context) {
        super(context);
    }

    public ViewSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSprite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the size of the sprite's view and tells the subclass through setSize and onSizeChanged.
     */
    public void resize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        setSize(width, height);
        onSizeChanged(width, height);
    }

    public void setSize(int width, int height) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void setPosition(float x, float y) {
        setTranslation(x, y);
    }

    public void setTranslation(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            onStart();
        }
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    /**
     * Ends the sprite for good; it gives back what it holds.
     */
    public void recycle() {
        onStop();
        onRecycle();
    }

    /**
     * Moves the sprite on by one frame.
     */
    public abstract void advance();

    protected void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    protected void onStop() {
    }

    protected void onRecycle() {
    }
}
