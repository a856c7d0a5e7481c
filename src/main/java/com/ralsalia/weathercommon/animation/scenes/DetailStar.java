/*
 * Scatters a fixed number of twinkling star sprites at random sizes and positions in a band just
 * below the status bar, then starts drawing; pause, resume and stop drive the painter like the
 * other detail scenes.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.spacebase.utils.UIUtils;
import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailStarViewSprite;
import com.ralsalia.weathercommon.utils.Random;

public class DetailStar extends Animation {

    private Context context;
    private IPainterView painterView;

    private int starResId = R.drawable.ic_star;
    private int starCount = 30;
    private int minY;
    private int maxY;

    public DetailStar(Context context, IPainterView painterView) {
        this.context = context;
        this.painterView = painterView;
        // The band runs from the status bar height down a further 124 dp; both limits are fixed
        // here in the constructor, so the band does not follow later changes.
        minY = UIUtils.getStatusBarHeight(context);
        maxY = minY + CommonUtils.dpToPx(context, 124.0F);
    }

    @Override
    public void start() {
        for (int i = 0; i < starCount; i++) {
            DetailStarViewSprite starViewSprite = new DetailStarViewSprite(context);
            starViewSprite.setStar(starResId);
            // Each star gets its own scale between 0.5 and 1.5; a 20 px star at scale 1.25 is
            // resized to 25 px, and the int cast drops any fraction.
            float scale = Random.range(0.5f, 1.5f);
            starViewSprite.resize((int) (starViewSprite.getRectWith() * scale), (int) (starViewSprite.getRectHeight() * scale));
            // x spans the full painter width and y the band between minY and maxY.
            starViewSprite.setPosition(Random.range(0.0F, painterView.getWidth()), Random.range(minY, maxY));
            starViewSprite.setRtl(isRtl());
            starViewSprite.setBounds(painterView.getWidth(), painterView.getHeight());
            painterView.addSprite(starViewSprite);
        }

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
