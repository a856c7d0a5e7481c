/*
 * Shows one bobbing bird sprite in a painter view: start builds and places the sprite and then
 * starts drawing, pause and resume stop and restart drawing, and stop tears the painter down. The
 * painter's width and height are read once in start, so the bird is placed from the size the view
 * has at that moment.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailBirdViewSprite;

public class DetailBird extends Animation {

    private Context context;
    private IPainterView painterView;
    private final int birdResId = R.drawable.ic_bird;

    public DetailBird(Context context, IPainterView painterView) {
        this.context = context;
        this.painterView = painterView;
    }

    @Override
    public void start() {
        DetailBirdViewSprite birdViewSprite = new DetailBirdViewSprite(context);
        birdViewSprite.setBird(birdResId);
        birdViewSprite.resize(birdViewSprite.getRectWith(), birdViewSprite.getRectHeight());
        Log.i("dev01","painter View width = " + painterView.getWidth() + " painter height = " + painterView.getHeight());
        // The top-left corner goes at 30% of the width and 40% of the height, so a 1000 by 800
        // painter gives (300, 320).
        birdViewSprite.setPosition((float) (painterView.getWidth() * 0.3), (float) (painterView.getHeight() * 0.4));
        birdViewSprite.setRtl(isRtl());
        birdViewSprite.setBounds(painterView.getWidth(), painterView.getHeight());
        painterView.addSprite(birdViewSprite);

        painterView.startDrawing();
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
    public void stop() {
        // Drawing stops before the sprites are cleared and released, and the final cast requires
        // the painter to be a FrameLayout.
        painterView.stopDrawing();
        painterView.clearSprites();
        painterView.release();
        ((FrameLayout) painterView).removeAllViews();
    }
}
