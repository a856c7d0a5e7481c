/*
 * Bottom row holding the phone and camera shortcuts. Both buttons share one click handler, which
 * builds a dial or still-camera intent and hands it to UnlockTarget to start after the unlock
 * succeeds. Demonstration mode turns the clicks into no-ops. setPhoneEnable must run after
 * inflation, because it touches the phone view found in onFinishInflate.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;

/**
 * The bottom shortcuts: phone (while no weather view takes its place) and camera. Each unlocks
 * and opens its app; in demonstration mode they do nothing.
 */
public class KeyguardBottomAreaView extends LinearLayout implements IIViewChange, View.OnClickListener {
    private View phone;
    /**
     * Remembers the last requested phone state and reads true until setPhoneEnable is called.
     */
    private boolean phoneEnable = true;
    private boolean demonstration;

    public KeyguardBottomAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phone = findViewById(R.id.lock_phone);
        phone.setOnClickListener(this);
        findViewById(R.id.lock_camera).setOnClickListener(this);
    }

    public void setDemonstration(boolean demonstration) {
        this.demonstration = demonstration;
    }

    public void setPhoneEnable(boolean enable) {
        phoneEnable = enable;
        // GONE rather than INVISIBLE, so the hidden phone button gives up its space in the row.
        phone.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean getPhoneEnable() {
        return phoneEnable;
    }

    @Override
    public void onClick(View v) {
        if (demonstration) {
            return;
        }
        // Any clicked view other than the phone button, which is only the camera here, gets the
        // still-image camera intent.
        Intent intent = v.getId() == R.id.lock_phone ? new Intent(Intent.ACTION_DIAL)
                : new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        UnlockTarget.open(getContext(), intent);
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
