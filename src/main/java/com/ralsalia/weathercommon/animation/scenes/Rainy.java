/*
 * Fills the painter view with dropCount fall sprites of one drawable, then starts drawing. Each
 * sprite is scaled at random to between half and one and a half times its own size and placed at a
 * random point. Subclasses choose the drawable, count, fall time and drift through the protected
 * constructor; the public one makes 40 straight rain drops falling in 700 to 1100 ms.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;

import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailFallViewSprite;
import com.ralsalia.weathercommon.utils.Random;

/**
 * Scene of rain drops falling fast and straight over the whole painter view. Snowy uses it with
 * slow, swaying flakes.
 */
public class Rainy extends Animation {

    private Context context;
    private int dropResId;
    private int dropCount;
    /**
     * Time of a whole fall through the view, in ms, and the sideways sway in dp.
     */
    private int minDuration, maxDuration;
    private float driftDp;

    public Rainy(Context context, IPainterView painterView) {
        this(context, painterView, R.drawable.ic_rain_drop, 40, 700, 1100, 0f);
    }

    protected Rainy(Context context, IPainterView painterView, int dropResId, int dropCount,
                    int minDuration, int maxDuration, float driftDp) {
        super(painterView);
        this.context = context;
        this.dropResId = dropResId;
        this.dropCount = dropCount;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.driftDp = driftDp;
    }

    @Override
    public void start() {
        for (int i = 0; i < dropCount; i++) {
            DetailFallViewSprite dropSprite = new DetailFallViewSprite(context);
            dropSprite.setDrop(dropResId);
            float scale = Random.range(0.5f, 1.5f);
            // With a 10×30 px drop and a scale of 1.5 the sprite becomes 15×45 px; the int cast
            // truncates, so a scale of 0.5 on 11 px gives 5.
            dropSprite.resize((int) (dropSprite.getRectWith() * scale), (int) (dropSprite.getRectHeight() * scale));
            // The sprite expects drift in px, so it is converted from dp here; a drift of 0 keeps
            // the fall straight.
            dropSprite.setFall(minDuration, maxDuration, CommonUtils.dpToPx(context, driftDp));
            // Bounds and position both use the painter's size as it is when start() runs.
            dropSprite.setBounds(painterView.getWidth(), painterView.getHeight());
            // A random starting y spreads the first falls over the whole view instead of starting
            // every drop at the top.
            dropSprite.setPosition(Random.range(0f, painterView.getWidth()), Random.range(0f, painterView.getHeight()));
            painterView.addSprite(dropSprite);
        }
        painterView.startDrawing();
    }
}
