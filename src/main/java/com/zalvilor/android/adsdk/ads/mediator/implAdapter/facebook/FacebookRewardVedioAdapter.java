/*
 * Wraps the Facebook Audience Network RewardedVideoAd for a reward-video slot. loadAd creates and
 * loads the ad for the params' placement id with this object as listener. The SDK's load, error,
 * click, completion, close and impression events are then forwarded to the listener from
 * getAdListener, each only when one is set. show and isAdLoaded act on the ad from the last
 * loadAd, and onDestroy releases it.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseRewardVedioAdapter;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.Map;

public class FacebookRewardVedioAdapter extends BaseRewardVedioAdapter implements RewardedVideoAdListener{

    /**
     * Null until loadAd finds a placement id; while null, show does nothing and isAdLoaded returns
     * false.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void loadAd(Context context, Map<String, Object> params) {
        // Without a "placementid" key no ad is created and the listener, if set, gets failure code
        // 1 at once.
        if (params.containsKey("placementid")) {
            String mPlacementId = (String) params.get("placementid");
            this.mRewardedVideoAd = new RewardedVideoAd(context, mPlacementId);
            this.mRewardedVideoAd.setAdListener(this);
            this.mRewardedVideoAd.loadAd();
        } else {
            if (getAdListener() != null) {
                getAdListener().onAdFailedLoad(1);
            }
            L.e("激励视频 unid 为空");
        }
    }

    @Override
    public void show() {
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.show();
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mRewardedVideoAd != null? mRewardedVideoAd.isAdLoaded():false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isUseable() {
        return RewardedVideoAd.class != null;
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.destroy();
        }
    }


    @Override
    public String getSdkName() {
        return HawkAdPlatform.RewardVedioPlatForms.FACEBOOK.name();
    }

    @Override
    public int getSdkType() {
        return HawkAdPlatform.RewardVedioPlatForms.FACEBOOK.id;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (getAdListener() != null){
            getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (getAdListener() != null){
            // The SDK's own error code is passed through unchanged, unlike the fixed code 1 used
            // for a missing placement id.
            getAdListener().onAdFailedLoad(adError.getErrorCode());
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (getAdListener() != null){
            getAdListener().onAdClicked();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (getAdListener() != null){
            getAdListener().onRewardedVideoCompleted();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // The SDK's closed event is reported as the generic onAdClosed.
        if (getAdListener() != null){
            getAdListener().onAdClosed();
        }
    }

    /**
     * onLoggingImpression实现：记录展示时通知监听器广告已展示
     * @param ad Ad
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        if (getAdListener() != null){
            getAdListener().onAdShow();
        }
    }

}
