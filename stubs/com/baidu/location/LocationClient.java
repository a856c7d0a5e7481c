/*
 * Plain stand-in for the Baidu location client (a location service, not rebuilt). It finds no
 * position and calls no listener; the app's auto-location uses the platform LocationManager.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }

    public void stop() {
    }
}
