/*
 * Slider panel that starts hidden and is driven by lock state changes. Entering UNLOCK shows it
 * and calls back onLock, and any state other than UNLOCK or LOCK resets and hides it. Releasing
 * the seek bar near its end unlocks through the callback, and releasing it earlier snaps it back
 * to zero. The cancel button calls onCancel, and the panel's alpha follows the slide offset.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ralsadex.joylockscreen.ILockViewCallBack;
import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.SpUtils;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewstate.ILockStateChange;
import com.ralsadex.joylockscreen.view.viewstate.LockState;

/**
 * The unlock slider, shown after the swipe when the unlock type is "slider". Sliding it to the
 * end unlocks; letting go earlier slides it back; cancel returns to the lock screen.
 */
public class UnLockView extends FrameLayout implements IIViewChange, ILockStateChange {
    private SeekBar slider;
    private ILockViewCallBack callBack;

    public UnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        slider = (SeekBar) findViewById(R.id.unlock_slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release at 90% of max or more counts as reaching the end, so max 100 unlocks
                // from 90. Integer math truncates, so max 15 needs 13.
                if (seekBar.getProgress() >= seekBar.getMax() * 9 / 10 && callBack != null) {
                    callBack.onUnlock();
                } else {
                    // Snapping back also covers a full slide when no callback is set.
                    seekBar.setProgress(0);
                }
            }
        });
        findViewById(R.id.unlock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
        // Stays hidden until onLockStateChanged reports UNLOCK.
        setVisibility(GONE);
    }

    public boolean isSecure() {
        // True only when the stored unlock type is exactly slider. Any other value, or a missing
        // one, gives false.
        return "slider".equals(SpUtils.getUnlockType(getContext()));
    }

    public void setLockViewCallBack(ILockViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void reset() {
        // Zeroing the progress makes the next showing start from the left.
        slider.setProgress(0);
        setVisibility(GONE);
    }

    /**
     * Reaching UNLOCK shows the slider, which puts the lock in LOCK.
     */
    @Override
    public void onLockStateChanged(LockState lockState) {
        // LOCK is skipped in the reset branch below, so the state reached through onLock does not
        // hide the slider that was just shown.
        if (lockState == LockState.LOCK_STATE_UNLOCK) {
            setVisibility(VISIBLE);
            if (callBack != null) {
                callBack.onLock();
            }
        } else if (lockState != LockState.LOCK_STATE_LOCK) {
            reset();
        }
    }

    @Override
    public void onSlideOffset(float offset) {
        // The offset is used directly as alpha, so it is expected to be in 0..1.
        setAlpha(offset);
    }
}
