package com.ralsalia.weathercommon.animation.scenes;

import android.widget.FrameLayout;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.obj.IAnimation;

/**
 * A scene of sprites in a painter view: create() starts it and destroy() stops it for good.
 * Scenes that hand their painter view to this class share its pause, resume and stop.
 */
public abstract class Animation implements IAnimation {

    protected IPainterView painterView;

    protected Animation() {
    }

    protected Animation(IPainterView painterView) {
        this.painterView = painterView;
    }

    public abstract void start();

    /**
     * Drawing stops before sprites are cleared and released. The cast requires painterView to be a
     * FrameLayout.
     */
    public void stop() {
        painterView.stopDrawing();
        painterView.clearSprites();
        painterView.release();
        ((FrameLayout) painterView).removeAllViews();
    }

    @Override
    public void pause() {
        painterView.stopDrawing();
    }

    @Override
    public void resume() {
        painterView.startDrawing();
    }

    @Override
    public void create() {
        start();
    }

    @Override
    public void destroy() {
        stop();
    }

    protected boolean isRtl() {
        return CommonUtils.isRtl();
    }
}
