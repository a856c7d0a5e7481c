/*
 * Entry button for the pictorial view, hidden at start. onTap toggles it, but shows it only while
 * PictorialDataManager holds pictures. A click hides it and asks the pictorial listener to show
 * the pictorial view, and an ad being shown also hides it. It moves with the lock's slide offset
 * through SlideOffsets.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.joylockscreen.view.chargingview.ads.IAdsShowListener;
import com.ralsadex.joylockscreen.view.pictorial.IPictorialListener;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;
import com.ralsadex.joylockscreen.wallpaper.dao.PictorialDataManager;

/**
 * The pictorial entry: a tap on the lock screen shows or hides it (when there are pictures), and
 * a tap on it opens the pictorial view.
 */
public class PictorialSymbolView extends TextView implements IIViewChange, IAdsShowListener, View.OnClickListener {
    private IPictorialListener pictorialListener;

    public PictorialSymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setPictorialListener(IPictorialListener pictorialListener) {
        this.pictorialListener = pictorialListener;
    }

    public void onTap() {
        boolean hasPictures = !PictorialDataManager.getInstance().getPictorialList().isEmpty();
        // A visible view always hides. A hidden one shows only when the list is non-empty, so with
        // no pictures a tap leaves it hidden.
        setVisibility(getVisibility() != VISIBLE && hasPictures ? VISIBLE : GONE);
    }

    public void reset() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Hides itself first, then opens the pictorial view only if a listener is set.
        reset();
        if (pictorialListener != null) {
            pictorialListener.showPictorial();
        }
    }

    @Override
    public void onAdsShow(boolean show) {
        // Only an ad appearing matters, and an ad going away does not bring the entry back.
        if (show) {
            reset();
        }
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
