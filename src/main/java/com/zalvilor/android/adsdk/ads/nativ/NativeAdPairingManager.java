/*
 * Drives native ad loading for one placement: loadNative stores the request options and starts the
 * inner tactics, whose load builds a parameter map and starts each platform's adapter with its own
 * HkNativeAdListenerForword. Each listener arms a handler timeout, records a success in
 * mPlatFormAlgEntityList, and on failure or timeout asks the tactics for the next platform while
 * nothing has loaded yet. The app listener is guarded by isCallbackApp: it gets the first success,
 * or one failure once the tactics' working list is empty. getAd, the view registration methods and
 * destory then act on currentPlatform, and request, show, click, success and failure events are
 * reported through EventTrace.
 */
package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalvilor.android.adsdk.ads.core.ErrorCodeUtils;
import com.zalvilor.android.adsdk.ads.event.EventTrace;
import com.zalvilor.android.adsdk.ads.internal.report.RepoAppGet;
import com.zalvilor.android.adsdk.ads.internal.report.RepoClick;
import com.zalvilor.android.adsdk.ads.internal.report.RepoFailed;
import com.zalvilor.android.adsdk.ads.internal.report.RepoRequest;
import com.zalvilor.android.adsdk.ads.internal.report.RepoShow;
import com.zalvilor.android.adsdk.ads.internal.report.RepoSuccess;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NativeAdPairingManager {

    private NativeAdPairTactics mNativeAdPairTactics;
    private HkNativeAdListener mHkNativeAdListener;

    private long startTime;
    private long endTime;
    private String sessionId;
    /**
     * Set true when an adapter request starts and false on a success or when all platforms failed;
     * while true, loadNative returns at once.
     */
    volatile boolean isLoading = false;//当前是否在加载
    /**
     * Reset by each loadNative; the guard that stops later results reaching the app listener.
     */
    volatile boolean isCallbackApp = false;//是否已回调至AppListener
    private List<String> mDeviceIdList = new ArrayList<String>();
    private String placementId;
    private boolean isImgUrlMode = false;
    public static String IMG_URL_MODE = "imgurlmode";
    /**
     * Kept from the previous request when loadNative gets null.
     */
    private int hawkAdRequestCount = 1;
    private PlatFormAlgEntity currentPlatform;
    private Context mContext;
    /**
     * Platforms that loaded during the current load; while it is nonempty, failures no longer
     * start further platforms.
     */
    List<PlatFormAlgEntity> mPlatFormAlgEntityList = new ArrayList<>();

    public NativeAdPairingManager(Context context, String pid) {
        mContext = context;
        placementId = pid;
        mNativeAdPairTactics = new NativeAdTacticsImpl(context, pid);
    }

    /**
     * 注册AppListener
     */
    public void setNativeAdListener(HkNativeAdListener mHkNativeAdListener) {
        this.mHkNativeAdListener = mHkNativeAdListener;
    }

    /**
     * A null request keeps the previous test devices, image mode and count.
     */
    public void loadNative(HawkAdRequest mHawkAdRequest) {
        if (isLoading) {
            L.i_r("The ad is loading,please retry latter");
            return;
        }

        //清空已加载成功的平台
        mPlatFormAlgEntityList.clear();

        if (mHawkAdRequest != null) {
            mDeviceIdList = mHawkAdRequest.getTestDevices();
            isImgUrlMode = mHawkAdRequest.isImgUrlMode();

            hawkAdRequestCount = mHawkAdRequest.getHawkAdRequestCount();
        }
        isCallbackApp = false;
        mNativeAdPairTactics.startLoad();

    }

    /**
     * Sorts the successes by natural order and returns the first one's ad, making that platform
     * currentPlatform, which may differ from the one first passed to the app; with no success it
     * returns null and reports nothing.
     */
    public Object getAd() {
        Object obj = null;
        if (mPlatFormAlgEntityList != null && mPlatFormAlgEntityList.size() > 0) {
            Collections.sort(mPlatFormAlgEntityList);
            currentPlatform = mPlatFormAlgEntityList.get(0);
            obj = currentPlatform.getHawkNativeAd();
            EventTrace.getInstance(mContext, false).repoEvent(new RepoAppGet(currentPlatform.getId(), placementId, currentPlatform.getUnid(), sessionId, 4, 1, currentPlatform.isReport()));
            return obj;
        }
        return obj;
    }


    /**
     * 解绑View与Ad的关联
     */
    public void unregisterView() {
        // Acts only on currentPlatform, set by the first success or by getAd; before either,
        // nothing happens.
        if (currentPlatform != null && currentPlatform.getHawkNativeAdapter() != null) {
            currentPlatform.getHawkNativeAdapter().unregisterView();
        }
    }

    /**
     * A show event is reported on every call, not once per ad.
     */
    public void registerNativeAdviewInstance(View nativeAdView) {

        if (currentPlatform != null && currentPlatform.getHawkNativeAdapter() != null) {
            currentPlatform.getHawkNativeAdapter().registerViewForInteraction(nativeAdView);
            EventTrace.getInstance(mContext, false).repoEvent(new RepoShow(currentPlatform.getId(), placementId, currentPlatform.getUnid(), sessionId, 4));
        }
    }

    /**
     * 注册广告View及可点击的触摸View
     */
    public void registerNativeAdviewInstance(View nativeAdView, View... touchViews) {
        if (currentPlatform != null && currentPlatform.getHawkNativeAdapter() != null) {
            currentPlatform.getHawkNativeAdapter().registerViewForInteraction(nativeAdView, touchViews);
            EventTrace.getInstance(mContext, false).repoEvent(new RepoShow(currentPlatform.getId(), placementId, currentPlatform.getUnid(), sessionId, 4));
        }
    }

    /**
     * Only currentPlatform's adapter is destroyed; other loaded platforms in the list are left as
     * they are.
     */
    public void destory() {
        if (currentPlatform != null && currentPlatform.getHawkNativeAdapter() != null) {
            currentPlatform.getHawkNativeAdapter().onDestroy();
        }
    }


    /**
     * Inner class, so it reads and writes the manager's fields directly.
     */
    private class NativeAdTacticsImpl extends NativeAdPairTactics {

        public NativeAdTacticsImpl(Context context, String pid) {
            super(context, pid);
        }

        /**
         * 开始加载
         */
        @Override
        public void load(final PlatFormAlgEntity _platFormAlgEntity) {

            // startTime and sessionId are manager fields, so each started platform overwrites
            // them; each listener keeps its own sessionId copy, but success latency uses whichever
            // startTime was written last.
            Runnable run = new Runnable() {
                public void run() {

                    startTime = System.currentTimeMillis();
                    // A name-based UUID built from the current millisecond, so platforms started
                    // in the same millisecond share a session id.
                    sessionId = UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString();

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("placementid", _platFormAlgEntity.getUnid());
                    params.put("appid", _platFormAlgEntity.getAppKey());
                    params.put("deviceIds", mDeviceIdList);
                    params.put(IMG_URL_MODE, isImgUrlMode);
                    params.put(HawkNativeAd.HAWK_UNID, _platFormAlgEntity.getHawkUnid());
                    params.put("hawkAdRequestCount", hawkAdRequestCount);
                    if (_platFormAlgEntity.getHawkNativeAdapter() != null) {
                        // A new listener per request; its constructor already arms the timeout for
                        // getWaitTime() ms.
                        HkNativeAdListener hkNativeAdListener = new HkNativeAdListenerForword(_platFormAlgEntity, sessionId, getWaitTime());
                        _platFormAlgEntity.getHawkNativeAdapter().setNativeListener(hkNativeAdListener);
                        // An unusable adapter fails through the listener, so the timeout is
                        // cancelled and failover runs the same way as a real failure.
                        if (_platFormAlgEntity.getHawkNativeAdapter().isUseable()) {
                            L.i("发起并行请求,平台：" + _platFormAlgEntity.getName());
                            _platFormAlgEntity.getHawkNativeAdapter().loadNativeAd(mContext, params);
                            isLoading = true;
                            EventTrace.getInstance(mContext, false).repoEvent(new RepoRequest(_platFormAlgEntity.getId(), placementId, _platFormAlgEntity.getUnid(), sessionId, 4, _platFormAlgEntity.isReport()));
                        } else {
                            //Adapter为不可用的，直接回调失败
                            hkNativeAdListener.onNativeAdFailed(20);
                        }


                    }
                }
            };

            // Three platform ids listed in HawkAdPlatform.PlatForms run on the UI thread through
            // ThreadHelper, all others on the calling thread; the listener's Handler is created
            // inside run, so this also picks the thread its timeout is delivered on.
            if (_platFormAlgEntity.getId() == HawkAdPlatform.PlatForms.MOPUB.id || _platFormAlgEntity.getId() == HawkAdPlatform.PlatForms.GLISPA.id || _platFormAlgEntity.getId() == HawkAdPlatform.PlatForms.SMART.id) {
                ThreadHelper.runOnUiThread(run);
            } else {
                run.run();
            }

        }

        /**
         * With a null platform there is no failover; the app is told only if the working list is
         * empty, which holds on the first load since it is still null.
         */
        @Override
        public void onError(PlatFormAlgEntity platFormAlgEntity, @ErrorCode int errorCode) {

            try {
                L.i_r("原生广告获取失败，平台：%1$2s  失败码：%2$2d", platFormAlgEntity == null ? null : platFormAlgEntity.getName(), errorCode);

                EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(-1, 2, placementId, null, sessionId, 4, false));

                if (platFormAlgEntity != null) {
                    // Once any platform has loaded, an error does not start another platform.
                    if (mPlatFormAlgEntityList.size() <= 0) {
                        mNativeAdPairTactics.onLoadFail(platFormAlgEntity);
                    }
                }

                if (mNativeAdPairTactics.isAllFail() && !isCallbackApp) {
                    isLoading = false;
                    if (mHkNativeAdListener != null) {
                        mHkNativeAdListener.onNativeAdFailed(errorCode);
                        isCallbackApp = true;
                        L.i_r("所有平台都已失败，已通知应用方");
                    }
                }
            } catch (Throwable e) {
                L.e(e);
            }

        }
    }


    /**
     * 回调监听类
     */
    public class HkNativeAdListenerForword implements HkNativeAdListener {
        /**
         * Message code of the per-request timeout.
         */
        private static final int WAITTIME = 1;

        private String sessionId;

        private PlatFormAlgEntity mPlatForm;
        /**
         * Replaced by the waitTime passed to the constructor.
         */
        private int timeoutTime = 5000;//单次请求超时


        /**
         * The no-argument Handler binds to the Looper of the thread that creates the listener and
         * throws if that thread has none.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case WAITTIME:
                        L.e_r("原生广告请求超时,请检查网络");
                        onTimeOut();
                        break;
                    default:
                        break;
                }
            }
        };


        /**
         * The timer starts here, before the adapter's loadNativeAd is called; a wait of 0 delivers
         * the timeout as soon as the looper runs it.
         */
        public HkNativeAdListenerForword(PlatFormAlgEntity _platFormAlgEntity, String sessionId, int waitTime) {
            mPlatForm = _platFormAlgEntity;

            this.sessionId = sessionId;
            this.timeoutTime = waitTime;

            //启动单次请求超时
            mHandler.sendEmptyMessageDelayed(WAITTIME, timeoutTime);
        }

        /**
         * Clears the adapter's listener so a late result from this request is not handled, then
         * reports and fails over like a failure, giving the app the fixed code 2.
         */
        public void onTimeOut() {

            try {
                L.i_r("原生广告获取超时，平台：%1$2s ", mPlatForm.getName());

                mHandler.removeMessages(WAITTIME);
                mPlatForm.getHawkNativeAdapter().setNativeListener(null);
                if (mPlatForm != null) {
                    EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(mPlatForm.getId(), 15, placementId, mPlatForm.getUnid(), sessionId, 4, mPlatForm.isReport()));
                }
                // Same guard as onNativeAdFailed: no failover once something has loaded.
                if (mPlatFormAlgEntityList.size() <= 0) {
                    mNativeAdPairTactics.onLoadFail(mPlatForm);
                }
                if (mNativeAdPairTactics.isAllFail() && !isCallbackApp) {
                    isLoading = false;
                    if (mHkNativeAdListener != null) {
                        mHkNativeAdListener.onNativeAdFailed(2);
                        isCallbackApp = true;
                        L.i_r("所有平台都已失败，已通知应用方");
                    }
                }
            } catch (Throwable e) {
                L.e(e);
            }
        }

        /**
         * Cancels the timeout and records every success, even after the app has been notified, so
         * getAd can choose among them.
         */
        @Override
        public void onNativeAdLoaded(Object ad) {

            try {
                isLoading = false;
                endTime = System.currentTimeMillis();
                mHandler.removeMessages(WAITTIME);

                Object nativeAd = ad;
                if (mPlatForm != null) {
                    L.i_r("1/原生广告获取成功,平台:%1$2s", mPlatForm.getName());
                    mPlatForm.setHawkNativeAd(ad);
                    mPlatFormAlgEntityList.add(mPlatForm);
                    EventTrace.getInstance(mContext, false).repoEvent(new RepoSuccess(mPlatForm.getId(), placementId, mPlatForm.getUnid(), sessionId, endTime - startTime, 4, mPlatForm.isReport()));
                }

                // Only the first success of a load reaches the app and becomes currentPlatform.
                if (mHkNativeAdListener != null && !isCallbackApp) {
                    currentPlatform = mPlatForm;
                    mHkNativeAdListener.onNativeAdLoaded(nativeAd);
                    isCallbackApp = true;
                }

            } catch (Exception e) {
                L.e(e);
            }

        }

        /**
         * Cancels the timeout, reports the platform's code, and fails over while nothing has
         * loaded.
         */
        @Override
        public void onNativeAdFailed(int errorCode) {

            try {
                L.i_r("原生广告获取失败，平台：%1$2s  失败码：%2$2d", mPlatForm.getName(), errorCode);

                mHandler.removeMessages(WAITTIME);
                if (mPlatForm != null) {
                    EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(mPlatForm.getId(), errorCode, placementId, mPlatForm.getUnid(), sessionId, 4, mPlatForm.isReport()));
                }
                if (mPlatFormAlgEntityList.size() <= 0) {
                    mNativeAdPairTactics.onLoadFail(mPlatForm);
                }

                if (mNativeAdPairTactics.isAllFail() && !isCallbackApp) {
                    isLoading = false;
                    if (mHkNativeAdListener != null) {
                        // The flag is set before calling the app, so an exception from the app
                        // listener still leaves this load marked as notified.
                        isCallbackApp = true;
                        // The app receives the last platform's code converted by ErrorCodeUtils
                        // with that platform's id, or 0 without a platform.
                        mHkNativeAdListener.onNativeAdFailed(ErrorCodeUtils.convertErrorCode(errorCode, mPlatForm == null ? 0 : mPlatForm.getId()));
                    }
                    L.i_r("所有平台都已失败，已通知应用方");
                }
            } catch (Exception e) {
                L.e(e);
            }
        }

        /**
         * Each click is reported and forwarded with no isCallbackApp check.
         */
        @Override
        public void onAdClick() {

            try {
                L.i("原生广告被点击,  平台：", mPlatForm.getName());
                if (mPlatForm != null) {
                    EventTrace.getInstance(mContext, false).repoEvent(new RepoClick(mPlatForm.getId(), placementId, mPlatForm.getUnid(), sessionId, 4));
                }
                if (mHkNativeAdListener != null) {
                    mHkNativeAdListener.onAdClick();
                }
            } catch (Exception e) {
                L.e(e);
            }

        }
    }

}
