/*
 * Adapts the Facebook Audience Network native SDK to the HawkNativeAdapter contract.
 * loadNativeAdOfProxy reads the placement id, image mode and test devices from params. It looks up
 * the slot type in the stored "space" JSON, then starts a NativeAd (type 5) or a NativeBannerAd
 * (type 7) with this object as listener. SDK load, error and click callbacks are relayed through
 * the base class notify methods. mAdType also decides which ad object getHawkNativeAd returns.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.MD5Util;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdManagerInternal;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Map;

public class FacebookNativeAdapter extends HawkNativeAdapter implements NativeAdListener {
    /**
     * Each load creates only one of these two, so unregisterView and onDestroy null-check both.
     */
    private NativeAd mNativeAd;
    private NativeBannerAd nativeBannerAd;
    private String mPlacementId;
    private Context mContext;
    private Map mExtras;
    /**
     * Slot type from the "space" preference: 5 is native, 7 is native banner; any other value
     * makes the load return false and getHawkNativeAd return null.
     */
    private int mAdType;

    /**
     * When true, loadAd is called without a cache flag; when false, all media is cached up front
     * with MediaCacheFlag.ALL.
     */
    private boolean imgUrlMode = true;
    private String errorCodeUrl = "https://developers.facebook.com/docs/audience-network/testing 中错误码部分 (此网站需翻墙)";

    @Override
    protected boolean loadNativeAdOfProxy(@NonNull Context context, @NonNull Map params) {
        this.mContext = context;
        this.mExtras = params;
        this.imgUrlMode = (Boolean) mExtras.get(NativeAdManagerInternal.IMG_URL_MODE);
        this.mPlacementId = (String) mExtras.get("placementid");
        String unid = (String)mExtras.get(HawkNativeAd.HAWK_UNID);
        String space = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");
        // The preference holds a JSON object keyed by unid whose value is itself a JSON string, so
        // it is parsed a second time to read its "type" field.
        mAdType = JsonPraseUtil.getInt4JsonObj(JsonPraseUtil.praseJsonStr(JsonPraseUtil.getStr4JsonObj(JsonPraseUtil.praseJsonStr(space), unid)), "type");
        ArrayList<String> arrayList = (ArrayList<String>) mExtras.get("deviceIds");
        // Registers the passed device ids with the SDK as test devices before the request is
        // issued.
        AdSettings.addTestDevices(arrayList);
        if(mAdType == 5){
            return loadFacebookNativeAd();
        }else if (mAdType == 7){
            return loadFacebookNativeBannerAd();
        }
        return false;
    }

    /**
     * Returns true once the request is issued; the outcome arrives later through onAdLoaded or
     * onError.
     */
    private boolean loadFacebookNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this.mContext, this.mPlacementId);
        nativeBannerAd.setAdListener(this);
        nativeBannerAd.loadAd();
        L.i("loadFacebookNativeBannerAd: 开始请求FacebookNativeBanner广告。。。");
        return true;
    }


    public boolean loadFacebookNativeAd() {
        // Any throwable while creating or loading the ad is reported as failure code 2001 and
        // returns false; true only means the request was sent.
        try {
            mNativeAd = new NativeAd(this.mContext, mPlacementId);
            mNativeAd.setAdListener(this);
            if(this.imgUrlMode){
                mNativeAd.loadAd();
            }else{
                mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }
        } catch (Throwable throwable) {
            L.e(throwable);
            notifyNativeAdFailed(2001);
            return false;
        }
        L.i("loadFacebookNativeAd: 开始请求FacebookNative广告。。。");
        return true;
    }



    @Override
    public boolean registerViewForInteraction(View nativeHostView){
        return false;
    }

    @Override
    public void unregisterView() {
        if (mNativeAd != null){
            mNativeAd.unregisterView();
        }
        if (nativeBannerAd!=null) {
            nativeBannerAd.unregisterView();
        }
    }

    @Override
    public Object getHawkNativeAd(){
        if(mAdType == 5){
            return mNativeAd;
        }else if(mAdType == 7){
            return nativeBannerAd;
        }
        return null;
    }

    @Override
    public HawkAdPlatform.NativePlatForms getPlatForm() {
        return HawkAdPlatform.NativePlatForms.FACEBOOK;
    }

    @Override
    public String getSdkName() {
        return HawkAdPlatform.NativePlatForms.FACEBOOK.name();
    }


    @Override
    public void onDestroy() {
        if (mNativeAd != null){
            mNativeAd.destroy();
        }
        if (nativeBannerAd!=null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public String generateDigits() {
        // MD5 of the advertiser name; only the native ad is used, so a banner load yields null.
        return mNativeAd != null ? MD5Util.encoder(new StringBuffer()
                .append(mNativeAd.getAdvertiserName()).toString()) : null;
    }

    @Override
    public boolean isUseable() {
        // Referencing a class absent at runtime throws NoClassDefFoundError, which is caught here
        // and makes the method return false.
        try {
            if (NativeAd.class == null) {
                return false;
            }
        } catch (Exception e) {
            L.e("没有集成 facebook 原生广告Sdk");
            return false;
        } catch (NoClassDefFoundError ex) {
            return false;
        }
        return NativeBannerAd.class != null;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        notifyNativeAdLoaded(ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        notifyNativeAdFailed(adError.getErrorCode());
    }

    @Override
    public void onAdClicked(Ad ad) {
        notifyNativeAdClick(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions and media downloads are only logged, not forwarded to the mediator.
        L.i("facebook onLoggingImpression ");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        L.i("facebook onMediaDownloaded...");
    }
}
