/*
 * Implements INativeAdloader by delegating each call to one HawkNativeAdapter, created by
 * reflection from the class given to loadAd. loadAd must come first. Until it creates an adapter,
 * the register, unregister, destroy and getter methods do nothing or return empty defaults.
 * getPlatForm needs a prior successful loadAd.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.nativ.INativeAdloader;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.Map;

/**
 * 原生广告
 */
public class MediatorNativeAd implements INativeAdloader {
    /**
     * Public key names for callers building the params map. This class passes params to the
     * adapter without reading them.
     */
    public static final String HAWK_Ad_RERUES_COUNT = "hawkAdRequestCount"; //  获取的原生广告数量
    public static final String MOPUB_VIEW_BINDER ="MopubViewBinder";  // 若使用MOPUB 平台, mopub 可接受外部传入一个 ViewBinder
    /** 当前的广告执行对象 */
    private HawkNativeAdapter mAdapter;
    private Class<HawkNativeAdapter> lastClazz;

    /**
     *
     * @param context  上下文
     * @param params  广告参数
     * @param clazz  具体广告平台实现
     * @param nativeAdListener  native广告监听
     * @return 是否成功发起请求
     */
    @Override
    public boolean loadAd(@NonNull Context context, @NonNull Map params,Class<HawkNativeAdapter> clazz, @NonNull HkNativeAdListener nativeAdListener) {
        // Each call replaces the adapter field with a fresh instance.
        this.mAdapter = getAdapter(clazz);
        // If reflection fails, the listener is not called and the method just returns false.
        if (mAdapter!=null){
            // The listener is attached before the usability check and the load, so callbacks fired
            // during loadNativeAd reach it.
            mAdapter.setNativeListener(nativeAdListener);
            boolean useable = mAdapter.isUseable();
            if (useable) {
                return mAdapter.loadNativeAd(context, params);
            } else {
                // For an unusable adapter, failure code 20 is reported synchronously and false is
                // returned.
                nativeAdListener.onNativeAdFailed(20);
            }
        }
        return false;
    }

    @Override
    public void registerNativeAdview(View nativeAdView) {
        if (mAdapter != null) {
            mAdapter.registerViewForInteraction(nativeAdView);
        }
    }

    /**
     * Same as the single-view overload, but also forwards the extra views to the adapter's
     * registration.
     */
    public void registerNativeAdview(View nativeAdView,View... views) {
        if (mAdapter != null) {
            mAdapter.registerViewForInteraction(nativeAdView,views);
        }
    }

    /**
     * 设置原生广告监听
     */
    @Override
    public void registerNativeListener(HkNativeAdListener nativeAdListener) {
        if (mAdapter != null) {
           mAdapter.setNativeListener(nativeAdListener);
        }
    }

    /**
     * Reflection failures are logged and return null, which loadAd treats as "no request made".
     */
    private HawkNativeAdapter getAdapter(Class<? extends HawkNativeAdapter> clazz){
        HawkNativeAdapter nativeAdapter = null;
        try {
            nativeAdapter = clazz.newInstance();
        } catch (InstantiationException e) {
            L.e(e);
        } catch (IllegalAccessException e) {
            L.e(e);
        }
        return nativeAdapter;
    }

    public HawkNativeAdapter getAdapter(){
        return mAdapter;
    }

    @Override
    public void unregisterView() {
        if(mAdapter != null){
            mAdapter.unregisterView();
        }
    }

    /**
     * The reference is kept, so the getters still reach the destroyed adapter.
     */
    public void destory(){
        if(mAdapter != null){
            mAdapter.onDestroy();
        }
    }

    @Override
    public String getDigits() {
        if(mAdapter != null){
            return mAdapter.getAdDigits();
        }
        // Returns an empty string when no adapter exists.
        return "";
    }

    /**
     * 获取源生广告类
     * 注意：返回的类型依赖于具体的广告平台
     */
    @Override
    public Object getAd() {
        // The object's type depends on which adapter class was loaded.
        if(mAdapter != null){
            return mAdapter.getHawkNativeAd();
        }
        return null;
    }


    public HawkAdPlatform.NativePlatForms  getPlatForm(){
      return   mAdapter.getPlatForm();
    }
}
