/*
 * Obtains one location fix for a caller that blocks in getLocation2 on a worker thread, using
 * either the Baidu location client or the platform network and GPS providers, depending on
 * CustomizeUtils.isUseBaiDuLocation. The caller posts handler messages 0 to 3, and the main looper
 * runs them to register and unregister listeners. Meanwhile the caller polls the flags that those
 * listeners and requestLocationUpdate2 set. Listener callbacks store the latest fixes in
 * gpsLocation and networkLocation and raise locationUpdated; Baidu results also go into
 * networkLocation. Every exit from getLocation2 posts a stop or remove message, and
 * getBetterLocation then picks between the stored fixes.
 */
package com.ralsalia.weather.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

public class UpdateLocation implements BDLocationListener {
    private String logTag = "UpdateLocation";

    private Context context;

    private LocationClient baiduClient = null;
    private LocationManager locationManager;

    /**
     * True once requestLocationUpdate2 has registered at least one platform provider, and cleared
     * by removeLocationUpdate. It is written on the main thread and read by getLocation2's thread,
     * hence volatile.
     */
    private volatile boolean requestUpdateSuccess = false;
    /**
     * Handshake flag: getLocation2 clears it before posting message 0, and handleMessage sets it
     * once requestLocationUpdate2 has returned.
     */
    private volatile boolean requestHandled = false;
    /**
     * Raised by any listener callback that receives a non-null fix. getLocation2 clears it before
     * a request and again after consuming a fix.
     */
    private boolean locationUpdated = false;

    private LocationListener gpsListener = null;
    private LocationListener networkListener = null;

    private Location gpsLocation = null;
    private Location networkLocation = null;

    /**
     * Together with the runtime permission checks, these decide which providers
     * requestLocationUpdate2 registers.
     */
    private boolean coarseLocationEnabled = true;
    private boolean fineLocationEnabled = true;

    /**
     * Record which platform registrations are active, so that removeLocationUpdate unregisters
     * only those.
     */
    private boolean coarseRequested = false;
    private boolean fineRequested = false;

    /**
     * Counts removal attempts that were re-posted because a registration flag stayed set. With the
     * test removeRetryCount > 2, the values 0, 1 and 2 re-post, and the fourth attempt gives up.
     */
    private int removeRetryCount = 0;

    /**
     * 2 * 60 * 1,000,000,000 = 120,000,000,000 ns, compared against elapsed-realtime timestamps.
     */
    private static final long TWO_MINUTES_NANOS = 2 * 60 * 1000000000L;

    // Message codes: 0 request platform updates, 1 remove them, 2 start the Baidu client, 3 stop it.
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. removeMessages drops queued duplicates of the same code, so a
        // burst of identical requests runs once.
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    handler.removeMessages(0);
                    requestLocationUpdate2();
                    // Set only after requestLocationUpdate2 has finished, so the waiting thread
                    // sees the final requestUpdateSuccess; its return value is not consulted here.
                    requestHandled = true;
                    break;
                case 1:
                    handler.removeMessages(1);
                    removeLocationUpdate();
                    break;
                case 2:
                    handler.removeMessages(2);
                    startBaiduLocation();
                    break;
                case 3:
                    handler.removeMessages(3);
                    stopBaiduLocation();
                    break;
            }
        }
    };

    /**
     * The two listeners are created once and reused for every registration, so removeUpdates
     * receives the same instances that were registered.
     */
    public UpdateLocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        gpsListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                LogUtils.e("Weather", "UpdateLocation GPS onLocationChanged.");
                if (location != null) {
                    gpsLocation = location;
                    locationUpdated = true;
                }
            }

            @Override
            public void onProviderDisabled(String arg0) {
            }

            @Override
            public void onProviderEnabled(String arg0) {
            }

            @Override
            public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            }

        };

        networkListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                LogUtils.e("Weather", "UpdateLocation Network onLocationChanged.");
                if (location != null) {
                    networkLocation = location;
                    locationUpdated = true;
                }
            }

            @Override
            public void onProviderDisabled(String arg0) {
            }

            @Override
            public void onProviderEnabled(String arg0) {
            }

            @Override
            public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            }

        };

    }

    /**
     * Converts a Baidu fix into an android Location. Latitude and longitude are in the bd09ll
     * coordinates set in startBaiduLocation, and accuracy comes from the radius. The finally block
     * posts message 3 whether the fix was null, converted or threw, so the client is stopped after
     * its first callback.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        try {
            if (location != null) {
                // For example, a GPS fix with 7 satellites yields the provider string "baidu:  gps
                // (7 satellites)", with two spaces because both pieces carry one.
                String provider = "baidu: ";
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    provider += " network (" + location.getNetworkLocationType() + ")";
                } else if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    provider += " gps (" + location.getSatelliteNumber() + " satellites)";
                } else {
                    provider += " #" + location.getLocType();
                }
                Location newLocation = new Location(provider);
                newLocation.setLongitude(location.getLongitude());
                newLocation.setLatitude(location.getLatitude());
                newLocation.setAccuracy(location.getRadius());
                newLocation.setTime(System.currentTimeMillis());
                // Stamped with the current elapsed-realtime clock, because isBetterLocation
                // compares these timestamps against the platform GPS fix.
                newLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                // Stored in the same slot as platform network fixes, so getBetterLocation treats a
                // Baidu result as the network candidate.
                networkLocation = newLocation;
                locationUpdated = true;
            }
        } catch (Exception e) {
            LogUtils.e("Weather", e, "An Exception occurred when BaiduLocationClient stop in onReceiveLocation. ");
        } finally {
            this.handler.sendEmptyMessage(3);
        }
    }


    /**
     * Blocks the caller for up to 10 checks with 3000 ms sleeps, about 30 s, plus 500 ms steps on
     * the platform path until the request has run. The handler runs on the main looper, so this
     * must not be called on the main thread.
     */
    public boolean getLocation2() {
        // Returns true only when a listener raised locationUpdated within the polling loop.
        boolean result = false;

        CustomizeUtils.isMiddleManAvavible(context);
        boolean isUseBaiduLocation = CustomizeUtils.isUseBaiDuLocation(context);

        try {

            // Cleared before any request so that a flag left from an earlier round does not count
            // as this round's fix.
            locationUpdated = false;

            if (isUseBaiduLocation) {
                // The Baidu path needs a connection; without one it returns false at once, and the
                // finally block's stop message is harmless because stopBaiduLocation checks for a
                // null client.
                if (NetworkStatus.isNetworkConnected(context)) {
                    this.handler.sendEmptyMessage(2);
                } else {
                    return result;
                }
            } else {
                // The platform path is taken only when the system location mode is not off.
                if (isLocationOpen()) {
                    requestHandled = false;
                    this.handler.sendEmptyMessage(0);
                    // Waits until the main thread has run requestLocationUpdate2 before
                    // requestUpdateSuccess is read.
                    while (!requestHandled) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }
                    // Still false when nothing was registered, for example in airplane mode, with
                    // the screen off, without permissions or after an exception, so there is
                    // nothing to wait for.
                    if (!requestUpdateSuccess) {
                        return result;
                    }
                } else {
                    // With location off and the screen on, a broadcast asks the UI to show its
                    // no-location snackbar. With the screen off, no request is made and execution
                    // continues into the polling loop.
                    if (CustomizeUtils.isScreenOn(context)) {
                        Intent intent = new Intent("com.ralsalia.weather.shownolocationsnackbar");
                        WeatherApplication.getInstance().broadcast(intent);
                        return result;
                    }
                }
            }

            // Each pass checks first and sleeps 3000 ms on failure, including the tenth pass, so
            // the longest wait is 10 × 3000 = 30000 ms. A lost connection ends the loop early with
            // a false result.
            for (int i = 0; i < 10; i++) {
                LogUtils.d("Weather", "UpdateLocation getLocation().mLocationUpdated is %b, retryTime : %d", locationUpdated, i);
                if (locationUpdated) {
                    result = true;
                    locationUpdated = false;
                    break;
                } else {
                    if (!NetworkStatus.isNetworkConnected(context)) {
                        LogUtils.e("Weather", "UpdateLocation get location network is disconnected.");
                        break;
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {

                    }
                }
            }
        } finally {
            // Runs on every exit, including the early returns above, and posts the stop or remove
            // message that matches the path chosen.
            if (isUseBaiduLocation) {
                this.handler.sendEmptyMessage(3);
            } else {
                this.handler.sendEmptyMessage(1);
            }
        }

        return result;
    }

    /**
     * Reuses an existing client and registers this object as its listener. The options are
     * battery-saving mode, bd09ll coordinates, a 10000 ms scan span, no address lookup and GPS
     * off.
     */
    private void startBaiduLocation() {

        LogUtils.i("Weather", "UpdateLocation startBDLocationUpdate");

        if (baiduClient == null) {
            baiduClient = new LocationClient(context);
        }
        baiduClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setIsNeedAddress(false);
        option.setOpenGps(false);
        baiduClient.setLocOption(option);

        baiduClient.start();
    }

    /**
     * Nulls the client so that the next start builds a fresh one, and the null check makes
     * repeated stop messages harmless.
     */
    private void stopBaiduLocation() {
        LogUtils.i("Weather", "UpdateLocation stopBDLocationUpdate()");
        if (baiduClient != null) {
            baiduClient.stop();
            baiduClient.unRegisterLocationListener(this);
            baiduClient = null;
        }
    }

    /**
     * Returns true without registering when updates are already registered, the screen is off,
     * there is no LocationManager or location mode is off. In airplane mode it instead posts a
     * removal and returns false.
     */
    private boolean requestLocationUpdate2() {
        LogUtils.i("Weather", "UpdateLocation requestLocationUpdate().mRequestUpdateSuccess : %b", requestUpdateSuccess);

        if ((requestUpdateSuccess || !CustomizeUtils.isScreenOn(context)) || (locationManager == null)
                || (!isLocationOpen()) || isAirplaneModeOn()) {
            // Re-checked here because the combined condition can also be true for the other
            // reasons, which must not trigger a removal.
            if (isAirplaneModeOn()) {
                this.handler.sendEmptyMessage(1);
                return false;
            }
            return true;
        }

        try {

            if (coarseLocationEnabled && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Minimum interval 10000 ms and minimum distance 1 m; each provider is registered
                // only when enabled and permitted.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 1, networkListener);
                coarseRequested = true;
            }

            if (fineLocationEnabled && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 1, gpsListener);
                fineRequested = true;
            }

        } catch (Exception e) {
            LogUtils.e("Weather", e, "An Exception occurred because of requestLocationUpdates failed");
            e.printStackTrace();
            return false;
        } finally {
            // Runs even if the GPS registration throws after the network one succeeded, so that
            // registration is still recorded and later removed, although the method returns false.
            if (coarseRequested || fineRequested) {
                requestUpdateSuccess = true;
                locationUpdated = false;
            }
        }

        return true;
    }

    /**
     * Acts only while requestUpdateSuccess is set. A flag is cleared even when the permission is
     * now denied and removeUpdates is skipped. A flag is left set only if an exception stops the
     * sequence, and that case triggers the retry logic below.
     */
    public void removeLocationUpdate() {
        LogUtils.d("Weather", "UpdateLocation removeLocationUpdate. mRequestUpdateSuccess : %b", requestUpdateSuccess);
        if (requestUpdateSuccess) {
            try {
                if (coarseRequested) {
                    if (networkListener != null
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(networkListener);
                    }
                    coarseRequested = false;
                }
                if (fineRequested) {
                    if (gpsListener != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(gpsListener);
                    }
                    fineRequested = false;
                }
            } catch (Exception e) {
                LogUtils.e("Weather", e, "An exception occurred when removeLocationUpdate.");
            } finally {
                if (coarseRequested || fineRequested) {
                    if (removeRetryCount > 2) {
                        requestUpdateSuccess = false;
                        locationUpdated = false;
                        removeRetryCount = 0;
                    } else {
                        removeRetryCount++;
                        this.handler.sendEmptyMessage(1);
                    }
                } else {
                    requestUpdateSuccess = false;
                    locationUpdated = false;
                    removeRetryCount = 0;
                }
            }
        }
    }

    /**
     * The result depends only on Settings.Secure.LOCATION_MODE, which reads as off when the
     * setting is absent; the provider and feature checks feed only the log line.
     */
    private boolean isLocationOpen() {
        boolean isLocationOpen = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        boolean isNetworkProvideEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
        boolean isGPSProvideEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        LogUtils.v("Weather", "UpdateLocation.isLocationOpen().isLocationOpen = %b, isNetworkProvideEnable = %b, isGPSProvideEnable = %b",
                isLocationOpen, isNetworkProvideEnable, isGPSProvideEnable);
        return isLocationOpen ? true : false;
    }

    /**
     * A missing setting is logged and treated as 0, meaning airplane mode off.
     */
    private boolean isAirplaneModeOn() {
        int airplaneModeOn = 0;
        try {
            airplaneModeOn = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return airplaneModeOn == 1;
    }

    /**
     * Returns the GPS fix only when isBetterLocation prefers it, otherwise the network fix, which
     * is null if no network or Baidu fix has arrived.
     */
    public Location getBetterLocation() {

        if (isBetterLocation(gpsLocation, networkLocation)) {
            LogUtils.i("Weather", "BetterLocation." + "GpsLocation");
            return gpsLocation;
        } else {
            LogUtils.i("Weather", "BetterLocation." + "NetworkLocation");
            return networkLocation;
        }

    }

    private boolean isBetterLocation(Location location, Location currentBestLocation) {

        if (location == null) {
            return false;
        }
        // A fix more than two minutes newer wins and one more than two minutes older loses;
        // within that window accuracy decides.
        if (currentBestLocation == null
                || (location.getElapsedRealtimeNanos() > currentBestLocation.getElapsedRealtimeNanos() + TWO_MINUTES_NANOS)) {
            return true;
        }
        if (currentBestLocation.getElapsedRealtimeNanos() > location.getElapsedRealtimeNanos() + TWO_MINUTES_NANOS) {
            return false;
        }

        // Within the window, a GPS fix without accuracy loses. For example, GPS at 8 m against
        // network at 30 m returns true, while equal accuracies return false, so the network fix
        // wins ties.
        if (!location.hasAccuracy()) {
            return false;
        }

        if (!currentBestLocation.hasAccuracy() || location.getAccuracy() < currentBestLocation.getAccuracy()) {
            return true;
        }

        return false;
    }

}
