/*
 * Runs a Choreographer frame loop that advances each held sprite once per frame. Each sprite is
 * kept in a list for advancing, pausing and recycling, and is also added as a child view so it is
 * drawn. prepare() and release() both stop the loop and recycle the sprites, but only prepare()
 * also removes the child views.
 */
package com.ralsalia.weathercommon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.FrameLayout;

import com.ralsalia.weathercommon.animation.view.ViewSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sprites as child views and advances every sprite once per frame while drawing.
 */
public class PainterView extends FrameLayout implements IPainterView, Choreographer.FrameCallback {

    private final List<ViewSprite> sprites = new ArrayList<>();
    /**
     * True while the loop is meant to run; startDrawing posts a callback only when this was false,
     * so repeated calls never stack callbacks.
     */
    private boolean drawing = false;

    public PainterView(Context context) {
        super(context);
    }

    public PainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PainterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare() {
        stopDrawing();
        clearSprites();
        removeAllViews();
    }

    @Override
    public void addSprite(ViewSprite sprite) {
        sprites.add(sprite);
        addView(sprite);
    }

    @Override
    public void startDrawing() {
        for (ViewSprite sprite : sprites) {
            // A sprite that was already started is resumed instead of started again, so
            // stopDrawing followed by startDrawing continues the sprites.
            if (sprite.isStarted()) {
                sprite.resume();
            } else {
                sprite.start();
            }
        }
        if (!drawing) {
            drawing = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void stopDrawing() {
        // Sprites are paused only when the loop was running, so a second call does nothing.
        if (drawing) {
            drawing = false;
            Choreographer.getInstance().removeFrameCallback(this);
            for (ViewSprite sprite : sprites) {
                sprite.pause();
            }
        }
    }

    @Override
    public void clearSprites() {
        for (ViewSprite sprite : sprites) {
            // Each sprite is recycled before the list is dropped; the child views stay attached
            // until removeAllViews.
            sprite.recycle();
        }
        sprites.clear();
    }

    @Override
    public void release() {
        stopDrawing();
        clearSprites();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A callback that runs after stopDrawing returns here without posting again, which ends
        // the loop.
        if (!drawing) {
            return;
        }
        for (ViewSprite sprite : sprites) {
            sprite.advance();
        }
        // One posted callback covers one frame, so it is posted again on every frame to keep the
        // loop going.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
