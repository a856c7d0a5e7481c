/*
 * Layout holding the clock and date text views, both filled on each bindData from AppUtil's
 * current time and date. When a battery state is set and reports charging, the charging string
 * with the level is appended to the date.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.AppUtil;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * The big clock and the date below it; while charging the date line also shows the level.
 */
public class TimeDateView extends LinearLayout implements IViewUpdate<Object> {
    private TextView timeView;
    private TextView dateView;
    private IBatteryState batteryState;

    public TimeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.lock_time);
        dateView = (TextView) findViewById(R.id.lock_date);
    }

    public void setBatteryState(IBatteryState batteryState) {
        this.batteryState = batteryState;
    }

    @Override
    public void bindData(Object data) {
        // The argument is ignored, and every call reads the current time again.
        timeView.setText(AppUtil.getCurrentTime());
        String date = AppUtil.getCurrentDate();
        // Without a battery state, or when it is not charging, the date stands alone.
        if (batteryState != null && batteryState.isCharging()) {
            // Two spaces separate the date from the charging text that carries the level as its
            // format argument.
            date = date + "  " + getResources().getString(R.string.lock_battery_charging, batteryState.getBatteryLevel());
        }
        dateView.setText(date);
    }
}
