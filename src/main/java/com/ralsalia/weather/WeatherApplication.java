package com.ralsalia.weather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The weather app's Application: holds the app context and the shared Volley queue, sends the
 * app's own broadcasts, and starts the modules that ship inside the app.
 */
public class WeatherApplication extends Application {
    private static WeatherApplication instance;
    private static Context context;

    private RequestQueue requestQueue;
    /**
     * Set by WeatherLifecycleDelegate while an activity of the app is in the foreground.
     */
    private boolean foreground;

    public static WeatherApplication getInstance() {
        return instance;
    }

    public static WeatherApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    /**
     * The one Volley queue every request of the app goes through, made on first use.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Sends the intent to this app's own receivers only, those registered in the manifest
     * (widgets, receivers) as well as those registered at run time.
     */
    public void sendAppBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void broadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void sendWeatherBroadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void dispatchBroadcast(Intent intent) {
        sendAppBroadcast(intent);
    }

    public void broadcastIntent(Intent intent) {
        sendAppBroadcast(intent);
    }

    /**
     * Starts one of the app's services.
     */
    public void launchService(Intent intent) {
        startService(intent);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
