/*
 * Keeps a foreground service running that turns system events into UpdateService start requests.
 * onCreate registers a date-format settings observer and a broadcast receiver, and each maps its
 * event to an action string passed to startUpdateAction. onDestroy removes both and then
 * broadcasts SERVICE_DESTROY, which AutoLocateBroadCastReceiver answers by starting UpdateService
 * again.
 */
package com.ralsalia.weather.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.util.LogUtils;

public class ResidentService extends Service{

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this.getApplicationContext();

        // notifyForDescendants is false, so only the DATE_FORMAT entry itself triggers onChange,
        // which is delivered through handler.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.DATE_FORMAT), false, timeFormatObserver);

        // Runs in the foreground with a bare Notification under id 2333.
        startForeground(2333,new Notification());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("com.ralsalia.weather.action.WEATHER_BROADCAST");
        filter.addAction("action.settings.formatchanged");
        this.registerReceiver(receiver ,filter);
        // UpdateService is also started once on creation, apart from any event.
        startService(new Intent(this,UpdateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("Weather","UpdateService onStartCommand");
        // A null intent falls back to Service's default return value; otherwise START_STICKY asks
        // the system to recreate the service if its process is killed.
        return intent == null ? super.onStartCommand(null, flags, startId) : START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes both registrations from onCreate; skipping this would leak the observer and the
        // receiver, which both hold this service.
        getContentResolver().unregisterContentObserver(timeFormatObserver);

        unregisterReceiver(receiver);
        Intent intent = new Intent("com.ralsalia.weather.SERVICE_DESTROY");
        // Sent only after cleanup is done.
        WeatherApplication.getInstance().dispatchBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Every event becomes a startService call whose intent action names the event; the intent is
     * built on the application context.
     */
    private void startUpdateAction(String action){

        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(action);
        startService(intent);

    }

    /**
     * Bound to the looper of the thread that builds this service, where the observer's callbacks
     * run.
     */
    private Handler handler = new Handler();

    private TimeFormatContentOvserver timeFormatObserver = new TimeFormatContentOvserver(handler);

    class TimeFormatContentOvserver extends ContentObserver {
        public TimeFormatContentOvserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.e("timeformat", selfChange + "");

            // A date-format change reuses the same action as a clock tick.
            startUpdateAction("weathertimetick");

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtils.i("Weather", "ResidentService BroadcastReceiver.intent action: %s", action);

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.e("weather_test", "ResidentService BroadcastReceiver.intent action: " + action);
                startUpdateAction("weatherconnectivitychanged");

            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                startUpdateAction("weatherscreenon");

            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                startUpdateAction("weathertimetick");

            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {//change language
                LogUtils.i("Weather","locale changed");
                startUpdateAction("weatherlocalechange");

            } else if ("com.ralsalia.weather.action.WEATHER_BROADCAST".equals(action)) {

                startUpdateAction("weatherbroadcast");
            }
        }
    };


}
