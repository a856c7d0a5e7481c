/*
 * Translates AdMob AdListener callbacks into HawkAdapterListener calls, tagging each with the
 * adapter given at construction. Closing, opening and loading pass straight through, leaving the
 * application counts as a click, and load failures are logged and mapped to mediator codes 0 to 3.
 */
package com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.util.L;

/**** 负责转发admob广告回调事件   ****/

public class AdmobEventForwarder<T extends BaseAdAdapter> extends AdListener {

    /** * 广告加载监听器  **/
    private HawkAdapterListener mHkAdListener;
    /** * 广告加载器  **/
    private T mAdapter;
    /** * admob错误码可参考的网页地址  **/
    private String admobErrorcodeUrl = "https://firebase.google.com/docs/admob/android/ad-events?hl=zh-CN#onadfailedtoload此网站需翻墙";

    /**
     * A null listener turns every callback into a no-op; the adapter is forwarded unchanged with
     * each event.
     */
    public AdmobEventForwarder(HawkAdapterListener<T> pListener, T pAdapter) {
        mHkAdListener = pListener;
        mAdapter = pAdapter;
    }

    @Override
    public void onAdClosed() {
        if(mHkAdListener!=null) mHkAdListener.onAdClosed(mAdapter);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        L.e("AdmobEventForwarder", "onAdFailedToLoad() >>>>>  errorCode >>>>>>>>    ="+errorCode);
        if(mHkAdListener!=null) {
            // Internal error gives 0, invalid request 1, network error 2 and no fill 3; each is
            // logged with the AdMob constant name before the listener is told.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    L.e_r("Admob广告加载失败,  失败码 : ERROR_CODE_INTERNAL_ERROR    "+errorCode+"具体含义请参考:"+admobErrorcodeUrl);
                    mHkAdListener.onAdFailedToLoad(mAdapter,0);
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    L.e_r("Admob广告加载失败,  失败码 : ERROR_CODE_INVALID_REQUEST    "+errorCode+"具体含义请参考:"+admobErrorcodeUrl);
                    mHkAdListener.onAdFailedToLoad(mAdapter,1);
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    L.e_r("Admob广告加载失败,  失败码 : ERROR_CODE_NETWORK_ERROR    "+errorCode+"具体含义请参考:"+admobErrorcodeUrl);
                    mHkAdListener.onAdFailedToLoad(mAdapter,2);
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:

                    L.e_r("Admob广告加载失败,  失败码 : ERROR_CODE_NO_FILL    "+errorCode+"具体含义请参考:"+admobErrorcodeUrl);
                    mHkAdListener.onAdFailedToLoad(mAdapter,3);
                    break;
            }
        }

    }

    @Override
    public void onAdLeftApplication() {
        // AdMob reports this when a tap takes the user out of the app, so the mediator counts it
        // as a click.
        if(mHkAdListener!=null) mHkAdListener.onAdClicked(mAdapter);

    }

    @Override
    public void onAdOpened() {
        if(mHkAdListener!=null) mHkAdListener.onAdOpened(mAdapter);

    }

    @Override
    public void onAdLoaded() {
        if(mHkAdListener!=null) mHkAdListener.onAdLoaded(mAdapter);

    }
}
