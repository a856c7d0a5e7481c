/*
 * Starts a forced consent request through GdprManager and passes the user's clicks to the given
 * listener.
 */
package com.ralsalia.weather.helper;

import android.app.Activity;

import com.ralsalia.spacebase.gdpr.GdprManager;
import com.ralsalia.spacebase.gdpr.GdprRequestArgs;
import com.ralsalia.spacebase.gdpr.PricyClickListener;
import com.ralsalia.weather.R;

public class GdprRequestHelper {
    public static void requestGdprConsent(Activity activity, PricyClickListener pricyListener) {
        String category = activity.getResources().getString(R.string.personal_data);
        String region = activity.getResources().getString(R.string.app_name);
        // The personal_data string goes in as the product id and the app name as the region.
        // setForceRequest(true) is always passed.
        GdprManager.requestPermissions(activity, new GdprRequestArgs()
                .setRegion(region)
                .setProductId(category)
                .setForceRequest(true),
                pricyListener);
    }
}
