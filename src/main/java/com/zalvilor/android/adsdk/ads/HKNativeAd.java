/*
 * Public native-ad entry point that picks one of two managers per unit id and forwards each call
 * to it. At construction, the unit's requestMode is read from the JSON in InitConfigManager.space.
 * The value 2 selects NativeAdPairingManager; any other value or a parse failure selects
 * NativeAdManagerInternal, and isPairingMode then routes every later call. Loads run on one static
 * background HandlerThread shared by all instances, view registration moves to the UI thread, and
 * the other calls run on the caller's thread. Set the listener before loading so failures can be
 * reported.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;

import com.zalvilor.android.adsdk.ads.internal.InitConfigManager;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdManagerInternal;
import com.zalvilor.android.adsdk.ads.nativ.NativeAdPairingManager;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.Utils;

public class HKNativeAd {

    private Context mContext;
    // 原来的nativeAd 管理器
    private NativeAdManagerInternal mNativeAdManagerInternal;
    /**
     * init creates exactly one of the two manager fields, matching isPairingMode; both stay null
     * when init rejects its arguments, which turns later calls into no-ops or logged errors.
     */
    private NativeAdPairingManager mNativeAdPairingManager; // 配对管理器
    private boolean isPairingMode; // 是否是配对模式
    /**
     * Kept here so the load task can report failure code 5 itself, even though the active manager
     * also receives the listener.
     */
    private HkNativeAdListener mHkNativeAdListener;

    static {
        // 开启一个线程
        HandlerThread thread = new HandlerThread("realtime ad");
        // The looper thread starts once when the class loads and is never quit here, so load tasks
        // from every instance queue on it one after another.
        thread.start();
        sHandler = new Handler(thread.getLooper());
    }

    protected HKNativeAd() {
        this.isPairingMode = false;
    }

    /**
     * @param context
     * @param unitId
     */
    @Deprecated
    public HKNativeAd(Context context, String unitId) {
        this.isPairingMode = false;
        init(context, unitId);
    }

    //初始化操作
    private void init(Context context, String unitId) {
        if (!isTrueConstruce) {
        }

        // Invalid arguments only log and return, leaving mContext and both managers null instead
        // of throwing.
        if (null == context) {
            L.e_r("param error : %s", "context can not be null");
            return;
        }
        if (Utils.isEmpty(unitId)) {
            L.e_r("param error : %s", "unitId can not be null or empty");
            return;
        }
        mContext = context;

        // 读取配置文件中space 的 requestMode 参数，用来决定是否配对
        try {
            // space holds a JSON object whose entry under unitId is itself a JSON string, and that
            // string's requestMode integer decides the mode. For example, an entry of
            // {"requestMode":2} turns pairing on, while a missing entry or any parse error leaves
            // isPairingMode false.
            if (!TextUtils.isEmpty(InitConfigManager.space)) {
                int peerAd = JsonPraseUtil.getInt4JsonObj(JsonPraseUtil.praseJsonStr(
                        JsonPraseUtil.getStr4JsonObj(JsonPraseUtil.praseJsonStr(InitConfigManager.space), unitId)),
                        "requestMode");
                // peerAd 值为2时表示配对
                if (peerAd == 2) {
                    isPairingMode = true;
                }
            }
        } catch (Throwable e) {
            L.e(e);
        }
        //创建manager 分配策略
        if (isPairingMode) {
            mNativeAdPairingManager = new NativeAdPairingManager(context, unitId);
        } else {
            mNativeAdManagerInternal = new NativeAdManagerInternal(context, unitId);
        }
    }

    /**
     * 初始化操作，创建对应的子manager（配对模式下使用 NativeAdPairingManager，否则使用 NativeAdManagerInternal）
     * This paramers can not be null
     *
     * @param context
     * @param unitId
     * @return HkNativeAd
     * @throws IllegalArgumentException if param error , thow exception
     */
    public static HKNativeAd newInstance(Context context, String unitId) throws IllegalArgumentException {
        // Unlike the deprecated constructor, bad arguments here throw instead of producing an
        // inert instance.
        if (null == context) {
            throw new IllegalArgumentException("param error ,context can not be null");
        }
        if (Utils.isEmpty(unitId)) {
            throw new IllegalArgumentException("param error ,unitId can not be null");
        }
        // isTrueConstruce is a static flag that is raised only around this constructor call and
        // lowered right after it returns.
        isTrueConstruce = true;
        HKNativeAd hkNativeAd = new HKNativeAd(context, unitId);
        isTrueConstruce = false;
        return hkNativeAd;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setNativeAdListener(HkNativeAdListener listener) {
        // The listener is stored even when null, but it is forwarded to the active manager only
        // when non-null, so passing null never clears a listener already set there.
        this.mHkNativeAdListener = listener;
        try {
            if (isPairingMode) {
                if (listener != null) {
                    if (null != mNativeAdPairingManager) {
                        mNativeAdPairingManager.setNativeAdListener(listener);
                    }
                }
            } else {
                if (listener != null) {
                    if (null != mNativeAdManagerInternal) {
                        mNativeAdManagerInternal.setNativeAdListener(listener);
                    }
                }
            }
        } catch (Throwable e) {
            L.e_r(e);
        }
    }

    /**
     * Passes a null request through loadAd(HawkAdRequest).
     */
    public void loadAd() {
        loadAd(null);
    }

    /**
     * 加载原生广告
     *
     * @param adRequest
     * @param setAnotherPlatformRevenueRatio
     */
    public void loadAd(final HawkAdRequest adRequest, final boolean setAnotherPlatformRevenueRatio) {
        // The whole load runs on the shared background handler thread, so this method returns
        // before loading starts, and errors reach the listener rather than the caller.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    //绑定manager的加载方法
                    if (isPairingMode) {
                        if (null != mNativeAdPairingManager && mContext != null) {
                            mNativeAdPairingManager.loadNative(adRequest);
                        } else {
                            L.e_r("param error : %s", "context or unitId can not be null");
                        }
                    } else {
                        if (null != mNativeAdManagerInternal && mContext != null) {
                            //加载原生广告
                            mNativeAdManagerInternal.loadNative(adRequest, setAnotherPlatformRevenueRatio);
                        } else {
                            L.e_r("param error : %s", "context or unitId can not be null");
                        }
                    }
                } catch (Throwable e) {
                    L.e_r(e);
                    // Any Throwable thrown in the task is reported as failure code 5, but only if
                    // a listener was set.
                    if (mHkNativeAdListener != null) {
                        mHkNativeAdListener.onNativeAdFailed(5);
                    }
                }
            }
        };
        // Posting to one handler serializes loads from all instances on the single "realtime ad"
        // thread.
        sHandler.post(task);

    }

    /**
     * Delegates with setAnotherPlatformRevenueRatio false; only the non-pairing manager ever
     * receives that flag.
     */
    public void loadAd(HawkAdRequest adRequest) {
        loadAd(adRequest, false);
    }


    /**
     * Returns whatever the active manager holds, or null when no manager exists or the manager
     * throws; isLoaded relies on this.
     */
    public Object getAd() {
        try {
            if (isPairingMode) {
                if (null != mNativeAdPairingManager) {
                    return mNativeAdPairingManager.getAd();
                }
            } else {
                if (null != mNativeAdManagerInternal) {
                    return mNativeAdManagerInternal.getAd();
                }
            }
        } catch (Throwable e) {
            L.e(e);
        }
        return null;
    }

    /**
     * 动态广告需要回收
     */
    public void unregisterView() {
        try {
            if (isPairingMode) {
                if (null != mNativeAdPairingManager) {
                    mNativeAdPairingManager.unregisterView();
                }
            } else {
                if (null != mNativeAdManagerInternal) {
                    mNativeAdManagerInternal.unregisterView();
                }
            }
        } catch (Throwable e) {
            L.e_r(e);
        }
    }

    /**
     * 在UI线程注册View
     *
     * @param nativeAdView
     */
    public void registerViewForInteraction(final View nativeAdView) {

        // Registration is handed to ThreadHelper.runOnUiThread, so it may complete after this
        // method returns; the view must stay valid until then.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPairingMode) {
                        if (null != mNativeAdPairingManager) {
                            mNativeAdPairingManager.registerNativeAdviewInstance(nativeAdView);
                        }
                    } else {
                        if (null != mNativeAdManagerInternal) {
                            mNativeAdManagerInternal.registerNativeAdviewInstance(nativeAdView);
                        }
                    }
                } catch (Throwable e) {
                    L.e_r(e);
                }
            }
        });
    }

    /**
     * 在UI线程注册View及需要点击的子View
     *
     * @param view
     * @param clickViewIds
     */
    public void registerViewForInteraction(final View view, final View... clickViewIds) {
        // Uses the same routing as the single-view form and passes clickViewIds through unchanged.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPairingMode) {
                        if (null != mNativeAdPairingManager) {
                            mNativeAdPairingManager.registerNativeAdviewInstance(view, clickViewIds);
                        }
                    } else {
                        if (null != mNativeAdManagerInternal) {
                            mNativeAdManagerInternal.registerNativeAdviewInstance(view, clickViewIds);
                        }
                    }
                } catch (Throwable e) {
                    L.e_r(e);
                }
            }
        });
    }

    /**
     * 判断广告是否加载成功
     *
     * @return
     */
    public boolean isLoaded() {
        // True only when getAd returns non-null, so an error inside a manager also reads as not
        // loaded.
        return getAd() != null;
    }


    /**
     * 销毁原生广告
     */
    public void destory() {
        // Unlike the other methods, this one has no try block, so exceptions from the manager
        // reach the caller.
        if (isPairingMode) {
            if (null != mNativeAdPairingManager) {
                mNativeAdPairingManager.destory();
            }
        } else {
            if (null != mNativeAdManagerInternal) {
                mNativeAdManagerInternal.destory();
            }
        }
    }

    /**
     * Shared by all instances and assigned in the static initializer, which runs before any
     * instance exists.
     */
    private static Handler sHandler;
    private static boolean isTrueConstruce = false;
}
