/*
 * Base for the app's notifications: it gives each subclass the app's default SharedPreferences and
 * requires an on/off check.
 */
package com.ralsalia.weather.notification;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralsalia.weather.WeatherApplication;

public abstract class BaseNotification implements INotification {
    protected SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WeatherApplication.getContext());
    abstract boolean isEnabled();
}
