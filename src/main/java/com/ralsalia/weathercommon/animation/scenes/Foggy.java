package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;

import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailCloudViewSprite;

/**
 * Scene of fog banks drifting slowly across the lower part of the painter view.
 */
public class Foggy extends Animation {
    private Context context;

    /**
     * Fractions of painter height at which the fog banks drift.
     */
    private final float[] fogPositions = {0.35f, 0.55f, 0.75f};

    public Foggy(Context context, IPainterView painterView) {
        super(painterView);
        this.context = context;
    }

    @Override
    public void start() {
        for (float fogPosition : fogPositions) {
            DetailCloudViewSprite fogSprite = new DetailCloudViewSprite(context);
            fogSprite.setCloud(R.drawable.ic_fog);
            fogSprite.resize(fogSprite.getRectWith(), fogSprite.getRectHeight());
            fogSprite.setPosition(0f, painterView.getHeight() * fogPosition);
            fogSprite.setRtl(isRtl());
            fogSprite.setBounds(painterView.getWidth(), painterView.getHeight());
            painterView.addSprite(fogSprite);
        }
        painterView.startDrawing();
    }
}
