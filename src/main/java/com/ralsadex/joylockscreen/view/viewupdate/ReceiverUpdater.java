package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralsadex.joylockscreen.LockApplication;

/**
 * An updater whose state changes arrive as broadcasts: each one of its actions refreshes the
 * views while monitoring.
 */
abstract class ReceiverUpdater extends AViewUpdater {
    final Context context = LockApplication.getContext();
    private final String[] actions;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcast(intent);
            updateViews(getData());
        }
    };

    ReceiverUpdater(IViewUpdate view, String... actions) {
        super(view);
        this.actions = actions;
    }

    /**
     * Reads what the broadcast carries before the views are updated.
     */
    void onBroadcast(Intent intent) {
    }

    @Override
    public void startMonitoring() {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        Intent sticky = context.registerReceiver(receiver, filter);
        if (sticky != null) {
            onBroadcast(sticky);
        }
        super.startMonitoring();
    }

    @Override
    void stopMonitoring() {
        super.stopMonitoring();
        context.unregisterReceiver(receiver);
    }
}
