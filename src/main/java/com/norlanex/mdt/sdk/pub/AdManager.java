/*
 * Maps an integer mediation id to the singleton adapter for that network, after confirming by
 * reflection that the network's SDK classes are on the classpath. getAdapter calls isSdkAvailable
 * first and returns null when it fails. Of the ids that pass, only 0 has no case of its own and
 * falls back to AdtAdapter. Id 2 also needs a specific app to be installed on the device, which is
 * checked through the package manager.
 */
package com.norlanex.mdt.sdk.pub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.adt.mediation.AdColonyAdapter;
import com.adt.mediation.AdMobAdapter;
import com.adt.mediation.AdtAdapter;
import com.adt.mediation.AppLovinAdapter;
import com.adt.mediation.ChartboostAdapter;
import com.adt.mediation.FacebookAdapter;
import com.adt.mediation.TapjoyAdapter;
import com.adt.mediation.UnityAdapter;
import com.adt.mediation.VungleAdapter;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.util.ApplicationUtil;

public abstract class AdManager {

	/**
	 * Example: getAdapter(5) hits the default branch of isSdkAvailable and returns null.
	 * getAdapter(0) skips the probe and returns AdtAdapter.
	 */
	public static MediationAdapter getAdapter(int mediation) {
		if (!isSdkAvailable(mediation)) {
			return null;
		}
		switch (mediation) {
		case 11:
			return ChartboostAdapter.getInstance();
		case 4:
			return VungleAdapter.getInstance();
		case 10:
			return TapjoyAdapter.getInstance();
		case 1:
			return AdMobAdapter.getInstance();
		case 3:
			return UnityAdapter.getInstance();
		case 6:
			return AdColonyAdapter.getInstance();
		case 2:
			return FacebookAdapter.getInstance();
		case 7:
			return AppLovinAdapter.getInstance();
		}
		return AdtAdapter.getInstance();
	}

	/**
	 * Class.forName throws ClassNotFoundException when the probed class is absent; that is caught
	 * and reported as false. Id 0 needs no probe, and unknown ids are logged and rejected.
	 */
	public static boolean isSdkAvailable(int mediation) {
		try {
			switch (mediation) {
			case 0:
				break;
			case 11:
				Class.forName("com.chartboost.sdk.Chartboost");
				break;
			case 1:
				Class.forName("com.google.android.gms.ads.AdView");
				break;
			case 3:
				Class.forName("com.unity3d.ads.UnityAds");
				break;
			case 4:
				Class.forName("com.vungle.warren.Vungle");
				break;
			case 10:
				Class.forName("com.tapjoy.Tapjoy");
				break;
			case 6:
				Class.forName("com.adcolony.sdk.AdColony");
				break;
			case 7:
				Class.forName("com.applovin.sdk.AppLovinSdk");
				break;
			case 2:
				Class.forName("com.facebook.ads.AdView");
				// For this id, a present class is not enough; the result of the installed-app
				// check is returned instead of falling through to true.
				return isFacebookInstalled();
			default:
				AdLogger.logDebugIfEnabled(String.format(
						"name : %s not found", new Object[] { Integer.valueOf(mediation) }));
				return false;
			}
		} catch (ClassNotFoundException e) {
			AdLogger.logDebugIfEnabled(String.format("name : %s not found",
					new Object[] { Integer.valueOf(mediation) }));
			return false;
		}
		return true;
	}

    /**
     * Asks the package manager for the application info of a fixed package name.
     * NameNotFoundException means the app is absent and yields false, and so does a missing
     * application context.
     */
    private static boolean isFacebookInstalled() {
        String URI = "com.facebook.katana";

        if (TextUtils.isEmpty(URI)) {
            return false;
        }

        try {
            Context context = ApplicationUtil.getContext();
            if (context == null) {
                return false;
            }
            // The returned info is discarded; only whether the lookup throws matters.
            context.getPackageManager().getApplicationInfo(URI,
                    8192);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }
}
