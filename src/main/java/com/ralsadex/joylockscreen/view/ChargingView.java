/*
 * Overlay frame that writes the charging level into its charging_text child when shown and hides
 * itself when a touch ends. A touch down asks the registered IDisallowIntercept to let this view
 * keep the gesture. Every touch is consumed, so nothing beneath receives it. setBatteryState must
 * be called before show.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;

/**
 * Shown over the lock when the charger is connected; a tap closes it.
 */
public class ChargingView extends FrameLayout {
    private IDisallowIntercept disallowIntercept;
    private IBatteryState batteryState;

    public ChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisallowIntercept(IDisallowIntercept disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setBatteryState(IBatteryState batteryState) {
        this.batteryState = batteryState;
    }

    /**
     * Needs a battery state and the inflated charging_text child, and otherwise fails.
     */
    public void show() {
        ((TextView) findViewById(R.id.charging_text)).setText(
                getResources().getString(R.string.lock_battery_charging, batteryState.getBatteryLevel()));
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN reaches the callback only when one is set. Without it, DOWN falls through to the UP
        // check and does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN && disallowIntercept != null) {
            disallowIntercept.disallowIntercept();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
        }
        // Returning true for every action keeps the rest of the gesture here, including the UP
        // that hides the view.
        return true;
    }
}
