/*
 * Reports to its view whether the GPS location provider is enabled, checked at start and on each
 * providers-changed broadcast; a missing LocationManager yields false.
 */
package com.ralsadex.joylockscreen.view.viewupdate;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether GPS location is on.
 */
public class GPSUpdater extends ReceiverUpdater {

    public GPSUpdater(IViewUpdate<Boolean> view) {
        super(view, LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    @Override
    Object getData() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
