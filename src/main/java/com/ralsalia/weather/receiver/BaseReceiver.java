/*
 * Base broadcast receiver that passes each received intent to IntentHelper.reportIntentStatistics;
 * subclasses call super.onReceive to keep that reporting.
 */
package com.ralsalia.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.helper.IntentHelper;

public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHelper.reportIntentStatistics(intent);
    }
}
