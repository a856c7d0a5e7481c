/*
 * Serves AdMob banners and interstitials behind the mediator's adapter interfaces. Each request
 * reads the AdMob unit id from the "ad_unit" server parameter, builds an AdRequest from the
 * HawkAdRequest targeting fields and loads it. Banner events go through an AdmobEventForwarder
 * bound to the passed listener. Interstitial events go through the inner forwarder, which looks up
 * getHawkAdapterListener() on each event. A missing unit id reports failure code 1 and a throwable
 * during setup reports code 0, the same codes the forwarders use for invalid requests and internal
 * errors.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBannerAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.zalvilor.android.adsdk.ads.util.L;

public class AdmobAdapter extends HawkInterstitialAdapter implements HawkBannerAdapter {
    protected static final String TAG = AdmobAdapter.class
            .getSimpleName();

    /**
     * Key in the server parameter bundle that carries the AdMob unit id for both banner and
     * interstitial requests.
     */
    private static final String Admob_AD_UNIT_KEY = "ad_unit";
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @RequiresPermission
    @Override
    public void requestBannerAd(Context pContext, HawkAdapterListener pListener,
                                final Bundle pServerParameters, HkMediatorAdSize pAdSize,
                                HawkAdRequest pAdRequest,
                                Bundle pMediationExtras) {
        try {
            // A new AdView is created on every call and replaces the previous reference, so
            // getBannerView returns the view of the latest request.
            mAdView = new AdView(pContext);
            if (pServerParameters.containsKey(Admob_AD_UNIT_KEY)) {
                mAdView.setAdUnitId(pServerParameters.getString(Admob_AD_UNIT_KEY));
            }else{
                // No load starts without a unit id; code 1 matches the code the forwarders use for
                // AdMob's invalid-request error.
                pListener.onAdFailedToLoad(this, 1);
                return;
            }
            int widthInPixels = pAdSize.getWidthInPixels(pContext);
            int heightInPixels = pAdSize.getHeightInPixels(pContext);

            // AdSize expects dp, so convert from pixels
            DisplayMetrics metrics = Resources.getSystem()
                    .getDisplayMetrics();
            // The pixel size is divided by screen density and rounded, e.g. 960 x 150 px at
            // density 3.0 gives a 320 x 50 AdSize.
            int width = Math.round(widthInPixels / metrics.density);
            int height = Math.round(heightInPixels / metrics.density);
            AdSize adSize = new AdSize(width, height);
            mAdView.setAdSize(adSize);
            mAdView.setAdListener(new AdmobEventForwarder<>(pListener, this));
            AdRequest request = createAdRequest(pAdRequest);
            mAdView.loadAd(request);
        } catch (Throwable pTh) {
            // Catching Throwable rather than Exception means Errors raised by the Play services
            // library are also reported, as code 0.
            pListener.onAdFailedToLoad(this, 0);
            L.e(TAG,"google play service version error",pTh);
        }

    }

    @Override
    public View getBannerView() {
        return mAdView;
    }


    @RequiresPermission
    @Override
    public void requestInterstitialAd(Context pContext, final Bundle pServerParameters,
                                      HawkAdRequest pAdRequest,
                                      Bundle pMediationExtras) {
        try {
            mInterstitialAd = new InterstitialAd(pContext);
            if (pServerParameters.containsKey(Admob_AD_UNIT_KEY)) {
                mInterstitialAd.setAdUnitId(pServerParameters.getString(Admob_AD_UNIT_KEY));
            }else{
                // Unlike the banner path, this failure goes to the listener from
                // getHawkAdapterListener() and is skipped when none is set.
                if(getHawkAdapterListener()!=null)getHawkAdapterListener().onAdFailedToLoad(this, 1);
                L.e(TAG,"  *******   unid 为空  *******");
                return;
            }

            mInterstitialAd.setAdListener(new AdmobIntitialEventForwarder<>());
            AdRequest request = createAdRequest(pAdRequest);

            mInterstitialAd.loadAd(request);
        } catch (Throwable pTh) {
            if(getHawkAdapterListener()!=null)getHawkAdapterListener().onAdFailedToLoad(this, 0);
            L.e(TAG,"google play service version error",pTh);
        }

    }

    @Override
    public boolean showInterstitial() {

        boolean result = false;

        // Shows only when AdMob reports the ad loaded, otherwise returns false;
        // requestInterstitialAd must have run first, since mInterstitialAd is null before that.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            result =  true;
        }

        return result;
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
    }

    @Override
    public void onDestroy() {

        if (mAdView != null) {
            // The banner is destroyed and its listener cleared so no further AdMob events reach
            // the mediator; the interstitial only has its listener cleared.
            mAdView.destroy();
            mAdView.setAdListener(null);
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.PlatForms.ADMOB.id;
    }


    @Override
    public String getSdkName() {
        return HawkAdPlatform.PlatForms.ADMOB.name();
    }


    @Override
    public boolean isUseable() {
        return InterstitialAd.class != null;

    }



    /**************************************************************** private **************************************************************/

    private AdRequest createAdRequest(HawkAdRequest pAdRequest) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Gender maps null to AdRequest.GENDER_UNKNOWN and otherwise sends the enum ordinal, so
        // the enum's declaration order decides which AdMob gender value is sent.
        builder.setLocation(pAdRequest.getLocation()).setRequestAgent(pAdRequest.getRequestAgent()).setBirthday(pAdRequest.getBirthday())
                .setGender(pAdRequest.getGender() == null ? AdRequest.GENDER_UNKNOWN : pAdRequest.getGender().ordinal())
                .setIsDesignedForFamilies(pAdRequest.isDesignedForFamilies());
        if (pAdRequest.getContentUrl() != null) {
            builder.setContentUrl(pAdRequest.getContentUrl());
        }
        if (pAdRequest.isTesting()) {
            // Register the hashed test device ID so test ads are served
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }
        return builder.build();
    }


    /**************************************************************** inner  class  *****************************************************************/


    public  class AdmobIntitialEventForwarder<T extends BaseAdAdapter> extends AdListener {

        @Override
        public void onAdClosed() {
            // This inner, non-static forwarder handles interstitial events: each callback re-reads
            // getHawkAdapterListener() and reports AdmobAdapter.this as the source.
            if(getHawkAdapterListener()!=null) getHawkAdapterListener().onAdClosed(AdmobAdapter.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            L.e("AdmobEventForwarder", "onAdFailedToLoad() >>>>>  errorCode >>>>>>>>    ="+errorCode);
            if(getHawkAdapterListener()!=null) {
                // AdMob codes map to the mediator's 1 for invalid request, 0 for internal error, 2
                // for network error and 3 for no fill, matching AdmobEventForwarder.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,1);
                        break;
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,0);

                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,2);

                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        getHawkAdapterListener().onAdFailedToLoad(AdmobAdapter.this,3);

                        break;
                    default:
                        break;
                }
            }

        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is reported to the mediator as a click.
            if(getHawkAdapterListener()!=null) getHawkAdapterListener().onAdClicked(AdmobAdapter.this);

        }

        @Override
        public void onAdOpened() {
            if(getHawkAdapterListener()!=null) getHawkAdapterListener().onAdOpened(AdmobAdapter.this);

        }

        @Override
        public void onAdLoaded() {
            if(getHawkAdapterListener()!=null) getHawkAdapterListener().onAdLoaded(AdmobAdapter.this);

        }
    }

}
