/*
 * Shows a Wi-Fi label followed by MobileView.bars for the level that its updater passes to
 * bindData.
 */
package com.ralsadex.joylockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.view.viewupdate.IViewUpdate;

/**
 * Wi-Fi with its signal bars; hidden when not on Wi-Fi (level -1).
 */
public class WifiView extends TextView implements IViewUpdate<Integer> {

    public WifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(Integer level) {
        // A null or negative level, such as the -1 that WifiViewUpdater sends when not on Wi-Fi,
        // hides the view with GONE so it takes no layout space.
        if (level == null || level < 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(getResources().getString(R.string.lock_status_wifi) + MobileView.bars(level));
        }
    }
}
