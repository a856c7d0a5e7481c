package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.settings.wallpaper.WallpaperActivity;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;

/**
 * The settings entry: the first tap expands it, a tap on the expanded entry unlocks into the
 * lock screen settings. Any touch on the lock collapses it.
 */
public class SettingEntryView extends TextView implements IIViewChange, View.OnClickListener {
    private boolean expanded;
    /**
     * LockView collapses the entry on every DOWN, after the entry saw it, so the click reads the
     * state from the DOWN.
     */
    private boolean expandedAtDown;

    public SettingEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setText(R.string.lock_settings_collapsed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            expandedAtDown = expanded;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns whether it was expanded.
     */
    public boolean collapse() {
        boolean was = expanded;
        expanded = false;
        setText(R.string.lock_settings_collapsed);
        return was;
    }

    @Override
    public void onClick(View v) {
        if (expandedAtDown) {
            collapse();
            UnlockTarget.open(getContext(), new Intent(getContext(), WallpaperActivity.class));
        } else {
            expanded = true;
            setText(R.string.lock_settings);
        }
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
