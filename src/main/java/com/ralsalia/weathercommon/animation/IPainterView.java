package com.ralsalia.weathercommon.animation;

import com.ralsalia.weathercommon.animation.view.ViewSprite;

/**
 * The view a scene paints into: it holds the scene's sprites and advances them every frame while
 * drawing.
 */
public interface IPainterView {

    int getWidth();

    int getHeight();

    /**
     * Clears what an earlier scene left before new sprites are added.
     */
    void prepare();

    void addSprite(ViewSprite sprite);

    /**
     * Starts new sprites, resumes paused ones and runs the frame loop.
     */
    void startDrawing();

    /**
     * Stops the frame loop and pauses the sprites.
     */
    void stopDrawing();

    void clearSprites();

    void release();
}
