package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Intent;

/**
 * The current time, each minute and on time or zone changes.
 */
public class TimeDateUpdater extends ReceiverUpdater {

    public TimeDateUpdater() {
        super(null, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED);
    }

    @Override
    Object getData() {
        return System.currentTimeMillis();
    }
}
