/*
 * Runs BaseReceiver's onReceive, then dispatches on the action. A delete action reports the event
 * name from its extra. The weather broadcast refreshes the notification. The two refresh actions
 * flag a language change if there is one and update all weather. Any other action reschedules the
 * job from the last recorded time.
 */
package com.ralsalia.weather.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.data.UpdateStatus;
import com.ralsalia.weather.notification.WeatherNotificationManager;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

/**
 * notification receiver
 */

public class NotificationReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        handleAction(intent, context);
    }

    private void handleAction(Intent intent, Context context) {
        // Intents with no action are ignored, which also keeps a null string out of the switch,
        // where it would throw.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "com.ralsalia.weather.action.ACTION_NOTIFICATION_DELETE":
                String eventName = intent.getStringExtra("com.ralsalia.weather.extra.EXTRA_NOTIFICATION_DELETE");
                if (!TextUtils.isEmpty(eventName)) {
                    StatisticManager.getInstance().onEvent(eventName);
                }
                break;
            case "com.ralsalia.weather.action.WEATHER_BROADCAST":
                WeatherNotificationManager.getInstance().updateNotification(context);
                break;
            case "android.intent.action.REFRESH_WIDGET_VIEW":
            case "com.ralsalia.weather.REFRESH_AFTER_DB_UPDATE":
                String currentLanguage = CommonUtils.getLanguage(context);
                // The stored "lang" value defaults to the current language, so when nothing is
                // stored no change is flagged. A stored "en" against a current "fr" sets the flag.
                // All weather is updated either way.
                if (!SharePreferenceUtils.getInstance().getString(context, "lang", currentLanguage).equals(currentLanguage)) {
                    UpdateStatus.languageChanged = true;
                }
                DataManager.getInstance().updateAllWeather(true);
                break;
            default:
                // -1 is passed when no last record time has been stored.
                DataManager.delayJobScheduler(context, SharePreferenceUtils.getInstance().getLong(context, "key_last_record_time", -1L));
                break;
        }
    }
}
