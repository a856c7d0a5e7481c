package com.ralsadex.joylockscreen.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its owner when the system closes its dialogs (home or recent apps pressed).
 */
public class CloseSystemBroadcast extends BroadcastReceiver {
    private final ICloseSystem closeSystem;

    public CloseSystemBroadcast(ICloseSystem closeSystem) {
        this.closeSystem = closeSystem;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            closeSystem.onCloseSystem();
        }
    }
}
