/*
 * Text view that shows the battery level in a charging or plain level string, depending on the
 * state it is bound with.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * The battery percentage in the status row, marked while charging.
 */
public class BatteryViewListener extends TextView implements IViewUpdate<Object> {

    public BatteryViewListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(Object data) {
        // The data must be an IBatteryState. Another type throws ClassCastException, and null
        // fails at the first call on it.
        IBatteryState state = (IBatteryState) data;
        // The level is passed as the single format argument to whichever string is chosen.
        setText(getResources().getString(state.isCharging() ? R.string.lock_battery_charging : R.string.lock_battery_level,
                state.getBatteryLevel()));
    }
}
