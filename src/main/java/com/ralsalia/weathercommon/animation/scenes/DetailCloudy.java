/*
 * Places three cloud sprites, each with its own image and relative position, on a painter view and
 * starts drawing; pause, resume and stop drive the painter the same way as the other detail
 * scenes.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailCloudViewSprite;

public class DetailCloudy extends Animation {
    private Context context;
    private IPainterView painterView;

    private final int[] cloudResIds = {R.drawable.ic_cloud_1, R.drawable.ic_cloud_2, R.drawable.ic_cloud_3};
    /**
     * Pairs of {x, y} fractions, indexed in step with cloudResIds; x is added to 0.6 of the
     * painter width and y is a fraction of its height.
     */
    private final float[][] cloudPositions = {{0.4f, 0.15f}, {0.8f, 0.35f}, {1.2f, 0.45f}};

    public DetailCloudy(Context context, IPainterView painterView) {
        this.context = context;
        this.painterView = painterView;
    }

    @Override
    public void start() {
        for (int i = 0; i < cloudPositions.length; i++) {
            DetailCloudViewSprite cloudViewSprite = new DetailCloudViewSprite(context);
            cloudViewSprite.setCloud(cloudResIds[i]);
            cloudViewSprite.resize(cloudViewSprite.getRectWith(), cloudViewSprite.getRectHeight());
            // With a 1000 wide, 600 high painter the three clouds start at (1000, 90), (1400, 210)
            // and (1800, 270), at or past the right edge.
            cloudViewSprite.setPosition(painterView.getWidth()*(0.6f + cloudPositions[i][0]), painterView.getHeight()*cloudPositions[i][1]);
            cloudViewSprite.setRtl(isRtl());
            cloudViewSprite.setBounds(painterView.getWidth(), painterView.getHeight());
            painterView.addSprite(cloudViewSprite);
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
