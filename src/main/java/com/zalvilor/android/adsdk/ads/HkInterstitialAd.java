/*
 * Public interstitial wrapper that forwards the unit id, listener, loading, readiness check and
 * display to an InterstitialController created from the context. A null context only logs, which
 * leaves the controller null, so every later call does nothing and returns null or false.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.core.InterstitialController;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * 插页广告
 */
public final class HkInterstitialAd {
    private InterstitialController interstitialController;

    public HkInterstitialAd(Context context) {
        if (null == context) {
            L.i_r("param error : %s", "context can not be null");
            return;
        }
        interstitialController = new InterstitialController(context);
    }

    public void setAdListner(HkAdListener hkAdListener) {
        try {
            if (null != interstitialController) {
                interstitialController.setAdListner(hkAdListener);
            }
        } catch (Exception e) {
            L.e_r(e);
        }

    }

    public void setAdUnitId(String adUnitId) {
        try {
            if (null != interstitialController) {
                interstitialController.setUnitId(adUnitId);
            }
        } catch (Exception e) {
            L.e_r(e);
        }
    }

    public String getAdUnitId() {
        try {
            if (null != interstitialController) {
                return interstitialController.getAdUnitId();
            }
        } catch (Exception e) {
            L.e_r(e);
        }
        return null;
    }

    public void loadAd(HkAdRequest adRequest) {
        try {
            if (null != interstitialController) {
                interstitialController.loadAd(adRequest);
            }
        } catch (Exception e) {
            // A load exception goes to the listener as failure code 5 when one is set, and
            // otherwise it is printed.
            if (interstitialController.getmHkAdListener() == null) {
                e.printStackTrace();
            } else {
                interstitialController.getmHkAdListener().onAdFailedLoad(5);
            }
        }
    }

    /**
     * Returns {@code true} if the ad has loaded and is ready to be shown. Otherwise, returns {@code
     * false}.
     */
    public boolean isLoaded() {
        // Defaults to false, so a missing controller or an exception both read as not loaded.
        boolean isLoaded = false;
        try {
            if (null != interstitialController) {
                isLoaded = interstitialController.getLoaded();
            }
        } catch (Exception e) {
            L.e_r(e);
        }
        return isLoaded;
    }

    /**
     * 显示插页广告
     *
     * @return 是否成功显示插页广告
     */
    public boolean show() {
        try {
            if (null != interstitialController) {
                // Returns the controller's showDialog result; the method returns false when there
                // is no controller or the call throws.
                return interstitialController.showDialog();
            }
        } catch (Exception e) {
            L.e_r(e);
        }
        return false;
    }

    /**
     * Destroying only closes the controller's dialog; the controller field is kept and not
     * cleared.
     */
    public void destroy() {
        try {
            if (null != interstitialController) {
                interstitialController.closeDialog();
            }
        } catch (Exception e) {
            L.e_r(e);
        }
    }

}
