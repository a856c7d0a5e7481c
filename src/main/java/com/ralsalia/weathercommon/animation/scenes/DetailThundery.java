/*
 * Stacks two full-size thunder sprites on the painter view, each with the same flash image and its
 * own thunder image, then starts drawing; pause, resume and stop drive the painter like the other
 * detail scenes.
 */
package com.ralsalia.weathercommon.animation.scenes;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralsalia.weathercommon.R;
import com.ralsalia.weathercommon.animation.IPainterView;
import com.ralsalia.weathercommon.animation.view.DetailThunderViewSprite;

public class DetailThundery extends Animation {
    private Context context;
    private IPainterView painterView;

    public DetailThundery(Context context, IPainterView painterView) {
        this.context = context;
        this.painterView = painterView;
    }

    @Override
    public void start() {
        DetailThunderViewSprite thunderViewSprite = new DetailThunderViewSprite(context);
        thunderViewSprite.setFlash(R.drawable.flash2);
        thunderViewSprite.setThunder(R.drawable.pic_thunder_1);
        // Both sprites cover the painter from its top-left corner at its current size, so the
        // painter must already be laid out when start runs.
        thunderViewSprite.setPosition(0.0F, 0.0F);
        thunderViewSprite.resize(painterView.getWidth(), painterView.getHeight());
        painterView.addSprite(thunderViewSprite);

        DetailThunderViewSprite thunderViewSprite1 = new DetailThunderViewSprite(context);
        thunderViewSprite1.setFlash(R.drawable.flash2);
        thunderViewSprite1.setThunder(R.drawable.pic_thunder_2);
        // Only the second sprite gets a TIMEWAIT of 6000; the first keeps whatever value the
        // sprite class starts with.
        thunderViewSprite1.setTIMEWAIT(6000);
        thunderViewSprite1.setPosition(0.0F, 0.0F);
        thunderViewSprite1.resize(painterView.getWidth(), painterView.getHeight());
        painterView.addSprite(thunderViewSprite1);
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
