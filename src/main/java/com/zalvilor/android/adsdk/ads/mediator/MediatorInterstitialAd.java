/*
 * Loads and shows one interstitial ad through an adapter class chosen by the request. loadAd
 * destroys any previous adapter, creates a new one by reflection and attaches the caller's
 * listener. It then passes server parameters built from the entity, plus the request's extra
 * Bundle. isLoaded and show forward to that adapter. Unlike the banner view, the adapter is
 * rebuilt on every load, even for the same class.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;
import android.os.Bundle;

import com.zalvilor.android.adsdk.ads.HkAdListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkInterstitialAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DataResolver;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.Iterator;
import java.util.Map;

public class MediatorInterstitialAd {
    /**
     * Passed to requestInterstitialAd; onDestroy sets it to null.
     */
    private Context mContext;
    private HkAdListener hawkAdListener;

    private String hawkUnitId;

    private HawkAdRequest hawkAdRequest;

    // 加载插页广告实例
    private HawkInterstitialAdapter mHawkInterstitialAdapter;


    public MediatorInterstitialAd(Context context) {
        this.mContext = context;
    }

    /**
     * 直接设置广告id
     */
    public void setAdUnitId(String hawkUnitId) {
        this.hawkUnitId = hawkUnitId;
    }

    /**
     * 加载广告
     */
    public void loadAd(HawkAdRequest adRequest,PlatFormAlgEntity entity,HawkAdapterListener mediatorAdapterListener) {
        // A null request, or one without an adapter class, does nothing and reports nothing to the
        // listener.
        if (adRequest != null) {
            this.hawkAdRequest = adRequest;
            Class<? extends BaseAdAdapter> adapterClazz = adRequest.getAdapterClazz();
            if (adapterClazz != null) {
                // The previous adapter is destroyed before the field is overwritten. If creation
                // then fails, the field holds null.
                if (mHawkInterstitialAdapter != null) {
                    mHawkInterstitialAdapter.onDestroy();
                }
                mHawkInterstitialAdapter = creatAdapterInstance(adapterClazz);
                if (mHawkInterstitialAdapter != null && mHawkInterstitialAdapter.isUseable()) {
                    mHawkInterstitialAdapter.setHawkAdapterListener(mediatorAdapterListener);
                    mHawkInterstitialAdapter.requestInterstitialAd(mContext, this.creatServerParmer(entity), hawkAdRequest, adRequest.getExtraBundle());
                } else {
                    // Covers both failed reflection, where the listener receives a null adapter,
                    // and an unusable adapter. Both report code 20.
                    if (mediatorAdapterListener != null) {
                        mediatorAdapterListener.onAdFailedToLoad(mHawkInterstitialAdapter, 20);
                    }
                }
            }

        }
    }

    public HawkInterstitialAdapter getHawkInterstitialAdapter() {
        return mHawkInterstitialAdapter;
    }

    /**
     * Converts the interstitial parameter map from DataResolver into a Bundle of string values.
     */
    private Bundle creatServerParmer(PlatFormAlgEntity entity) {
        Map<String, String> params = DataResolver.requestServerInterstitialParmer(entity);
        Bundle bundle = new Bundle();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            bundle.putString(next.getKey(), next.getValue());
        }
        return bundle;
    }

    /**
     * Besides the reflection exceptions, this catches any Throwable, including ClassCastException
     * for a class that is not an interstitial adapter. In every failure case it returns null.
     */
    public HawkInterstitialAdapter creatAdapterInstance(Class<? extends BaseAdAdapter> clazz) {
        HawkInterstitialAdapter hawkInterstitialAdapter = null;
        try {
            hawkInterstitialAdapter = (HawkInterstitialAdapter) clazz.newInstance();
        } catch (InstantiationException e) {
            L.e(e);
        } catch (IllegalAccessException e) {
            L.e(e);
        }catch (Throwable e) {
            L.e_r(e);
        }
        return hawkInterstitialAdapter;
    }


    /**
     * False until a load has created an adapter; after that, the adapter's own state decides.
     */
    public boolean isLoaded(){
        if (mHawkInterstitialAdapter!=null) {
            return mHawkInterstitialAdapter.isLoaded();
        }
        return false;
    }

    /**
     * Returns the adapter's result, or false when no adapter exists, including after onDestroy.
     */
    public boolean show(){
        if (mHawkInterstitialAdapter!=null){
            return mHawkInterstitialAdapter.showInterstitial();
        }
        return false;
    }

    /**
     * 销毁对象
     */
    public void onDestroy(){

        // After this, isLoaded and show return false until another loadAd runs.
        if (mHawkInterstitialAdapter!=null){
            mHawkInterstitialAdapter.onDestroy();
            mHawkInterstitialAdapter = null;
        }

        if (mContext!=null){
            mContext = null;
        }
    }

}
