/*
 * Lines four wave sprites along the bottom of the painter view, picking day or night images from a
 * mode flag, then starts drawing; pause, resume and stop drive the painter like the other detail
 * scenes.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailWaterViewSprite;

public class DetailWater extends Animation {
    private Context context;
    private IPainterView painterView;
    /**
     * Mode 0 and 1 select the day images, and any other value selects the night images.
     */
    private int mode = 0;
    private final int[] dayWaveResIds = {R.drawable.wave_1_day, R.drawable.wave_2_day, R.drawable.wave_3_day, R.drawable.wave_4_day};
    private final int[] nightWaveResIds = {R.drawable.wave_1_night, R.drawable.wave_2_night, R.drawable.wave_3_night, R.drawable.wave_4_night};
    /**
     * {x, y} offsets in dp for each wave, indexed in step with both image arrays; all three arrays
     * hold four entries, and the loop bound comes from the day array.
     */
    private int[][] waveOffsets = {{8, 40}, {103, 0}, {187, 60}, {286, 20}};

    public DetailWater(Context context, IPainterView painterView, int mode) {
        this.context = context;
        this.painterView = painterView;
        this.mode = mode;
    }

    @Override
    public void start() {
        for (int i = 0; i < dayWaveResIds.length; i++) {
            DetailWaterViewSprite cloudViewSprite = new DetailWaterViewSprite(context);
            if (mode == 0 || mode == 1) {
                cloudViewSprite.setWave(dayWaveResIds[i]);
            } else {
                cloudViewSprite.setWave(nightWaveResIds[i]);
            }
            cloudViewSprite.resize(cloudViewSprite.getRectWith(), cloudViewSprite.getRectHeight());
            // x is the dp offset in pixels and y is the painter height plus the dp offset, so each
            // wave's top starts at or below the bottom edge; at 2x density a 600 high painter puts
            // the first wave at (16, 680).
            cloudViewSprite.setPosition((float) CommonUtils.dpToPx(context, waveOffsets[i][0]), (float) (painterView.getHeight() + CommonUtils.dpToPx(context, waveOffsets[i][1])));
            cloudViewSprite.setRtl(isRtl());
            cloudViewSprite.setContainerSize(painterView.getWidth(), painterView.getHeight());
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
