/*
 * Singleton entry point the app uses for interstitial ads. load and show log and ignore a null
 * context; otherwise they pass the placement and ad type 4 to InterstitialWorkflow. isReady asks
 * the workflow, and setListener installs the app's callback on InterstitialAdManager.
 */
package com.norlanex.mdt.sdk.ad.interstitialad;

import android.content.Context;

import com.norlanex.mdt.sdk.pub.Ad;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.workflow.InterstitialWorkflow;

public class InterstitialAd implements Ad {
    /**
     * One shared workflow reference, obtained once when the class loads and used by every call
     * below.
     */
    private static final InterstitialWorkflow workflow = InterstitialWorkflow.getInstance();
    private static final InterstitialAd instance = new InterstitialAd();

    private InterstitialAd() {

    }

    public static InterstitialAd getInstance() {
        return instance;
    }

    public void load(Context context, String placementId) {
        if (context == null) {
            AdLogger.logDebug("context is null, placementId:" + placementId);
            return;
        }
        AdLogger.logDebug("load interstitial ad, placementId:" + placementId);
        workflow.load(context, placementId, getAdType());
    }

     public void show(Context context, String placementId) {
         if (context == null) {
             AdLogger.logDebug("context is null, placementId:" + placementId);
             return;
         }
        workflow.show(context, placementId, getAdType());
     }

     public boolean isReady(String placementId) {
        return workflow.isReady(placementId);
     }

     public void setListener(InterstitialAdListener listener) {
         InterstitialAdManager.getInstance().setListener(listener);
     }

    @Override
    public int getAdType() {
        return 4;
    }
}
