/*
 * Routes system and app broadcasts to background work. Boot completion, the service-destroy notice
 * and any unmatched action start UpdateService through WeatherApplication. The auto-location
 * action starts locating, and a locale change refreshes the weather for the new language. Each
 * branch returns once handled, so one broadcast runs only one action.
 */
package com.ralsalia.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.data.DataManager;
import com.ralsalia.weather.service.UpdateService;
import com.ralsalia.weather.util.LogUtils;

public class AutoLocateBroadCastReceiver extends BroadcastReceiver {
    String tag = "weather_AutoLocateBroadCastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or null action is logged and ignored, so action is non-null from here on.
        if (intent == null || intent.getAction() == null) {
            LogUtils.e("Weather", "AutoLocateBroadCastReceiver onReceive error.action is null.");
            return ;
        }
        String action = intent.getAction();
        LogUtils.i("Weather", "AutoLocateBroadCastReceiver onReceive action : %s", action);
        if ( action != null && Intent.ACTION_BOOT_COMPLETED.equals(action) ) {
            WeatherApplication.getInstance().launchService(new Intent(context,UpdateService.class));
            return ;
        }
        if ( action != null && "com.ralsalia.weather.SERVICE_DESTROY".equals(action) ) {
            /**
             * a service reported its destruction, so UpdateService is started again.
             * **/
            WeatherApplication.getInstance().launchService(new Intent(context,UpdateService.class));
            return ;
        }

        if ( action != null && "com.ralsalia.weather.START_AUTO_LOCATION_TASK_ACTION".equals(action) ) {
            DataManager.getInstance().startMIELocate();
            return ;
        }

        if ( action != null && Intent.ACTION_LOCALE_CHANGED.equals(action) ) {
            DataManager.getInstance().updateWeatherOnLanguageChange();
            return ;
        }
        // Fallback: any action not matched above also starts UpdateService.
        WeatherApplication.getInstance().launchService(new Intent(context,UpdateService.class));
    }
}
