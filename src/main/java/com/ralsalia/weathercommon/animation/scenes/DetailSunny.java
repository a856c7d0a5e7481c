/*
 * Shows one pulsing sun sprite anchored near the top-right corner of the painter view; start
 * places it and begins drawing, and pause, resume and stop drive the painter like the other detail
 * scenes.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailSunnySprite;

public class DetailSunny extends Animation {

    private Context context;
    private IPainterView painterView;

    private int sunResId = R.drawable.sunny;

    public DetailSunny(Context context, IPainterView painterView) {
        this.context = context;
        this.painterView = painterView;
    }

    @Override
    public void start() {
        LogUtils.logInfo("DetailSunny","Detail Sunny create ");
        DetailSunnySprite sunnySprite = new DetailSunnySprite(context);
        sunnySprite.setSun(sunResId);
        sunnySprite.resize(sunnySprite.getRectWith(), sunnySprite.getRectHeight());
        // x leaves half the sprite width plus 70 px from the right edge, and y sits 30 dp above
        // the top; a 1080 wide painter with a 400 px sun gives x = 810.
        sunnySprite.setPosition(painterView.getWidth() - sunnySprite.getRectWith()/2 - 70, 0  - CommonUtils.dpToPx(context, 30.0F));
        sunnySprite.setRtl(isRtl());
        sunnySprite.setBounds(painterView.getWidth(), painterView.getHeight());
        painterView.addSprite(sunnySprite);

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
        painterView.stopDrawing();
        painterView.clearSprites();
        painterView.release();
        ((FrameLayout) painterView).removeAllViews();
    }
}
