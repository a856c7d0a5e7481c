/*
 * Layout that wraps the TimeDateView. It forwards the battery state and screen-on refreshes to
 * that child and exposes it as the battery update target. When an ad is shown or hidden, it pushes
 * a full or zero slide offset to the notification view's change listener, and it also moves with
 * the lock's own slide offset. The methods that touch the child need onFinishInflate to have run.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.view.chargingview.ads.IAdsShowListener;
import com.ralsadex.joylockscreen.view.viewchange.IIViewChange;
import com.ralsadex.joylockscreen.view.viewchange.SlideOffsets;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * The time and date block. Battery changes refresh the date line, which shows the level while
 * charging. While an ad is shown the block makes room by hiding the notifications.
 */
public class TimeAndAdsView extends LinearLayout implements IIViewChange, IAdsShowListener, IViewUpdate<Object> {
    private TimeDateView timeDateView;
    private IIViewChange notificationViewChange;

    public TimeAndAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeDateView = (TimeDateView) findViewById(R.id.time_date_view);
    }

    public TimeDateView getTimeDateView() {
        return timeDateView;
    }

    public IViewUpdate<Object> getBatteryUpdateInfo() {
        // The same TimeDateView serves as the battery update target, so each battery change
        // rebuilds the date line.
        return timeDateView;
    }

    public void setBatteryState(IBatteryState batteryState) {
        timeDateView.setBatteryState(batteryState);
    }

    public void setNotificationViewChange(IIViewChange notificationViewChange) {
        this.notificationViewChange = notificationViewChange;
    }

    public void onScreenOn() {
        // Null data is fine, because TimeDateView ignores its argument and reads the time, date
        // and battery state itself.
        timeDateView.bindData(null);
    }

    @Override
    public void bindData(Object data) {
        // Any bind only makes the block visible, and the data itself is not used.
        setVisibility(VISIBLE);
    }

    @Override
    public void onAdsShow(boolean show) {
        if (notificationViewChange != null) {
            // Sends offset 1 while an ad shows and 0 when it goes away. Nothing happens if no
            // notification change listener was set.
            notificationViewChange.onSlideOffset(show ? 1f : 0f);
        }
    }

    @Override
    public void onSlideOffset(float offset) {
        SlideOffsets.slideUp(this, offset);
    }
}
