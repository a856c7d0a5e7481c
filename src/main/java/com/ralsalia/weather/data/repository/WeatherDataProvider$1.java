/*
 * Logs content change notifications under the "alertData" tag and otherwise keeps the default
 * ContentObserver behavior.
 */
package com.ralsalia.weather.data.repository;

import android.database.ContentObserver;
import android.net.Uri;

import com.ralsalia.weather.util.LogUtils;

class WeatherDataProvider$1 extends ContentObserver {
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtils.i("alertData", "onChange");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Calls uri.toString(), so this overload expects a non-null uri.
        LogUtils.i("alertData", "onChange uri %s", uri.toString());
    }

    /**
     * The null handler makes onChange run on a binder thread rather than a chosen looper.
     */
    protected WeatherDataProvider$1() {
        super(null);
    }
}
