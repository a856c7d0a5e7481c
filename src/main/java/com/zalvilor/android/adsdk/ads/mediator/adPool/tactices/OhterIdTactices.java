/*
 * Runs the load of a single placement: it builds a loader through OtherUnitIdPool, starts a
 * request, arms a timeout and retries a limited number of times after a failure. Results arrive on
 * mHkNativeAdListener, which reposts each callback through ThreadHelper.execute, cancels the
 * pending timeout and reports to the pool through successNotify or failedNotify. The timeout task
 * reports itself as error 111112 through the same listener; after that, timeOuted stays set and
 * later ordinary failures are ignored.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool.tactices;

import android.content.Context;
import android.util.Log;

import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.adPool.OtherUnitIdPool;
import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.nativ.INativeAdloader;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * Usage: 容器策略
 * <p>
 * 负责单个广告位的加载、超时控制以及加载失败后的重试
 */

public class OhterIdTactices {

    protected Context mContext;
    protected OtherAdIdBean otherAdIdBean;
    protected OtherUnitIdPool otherUnitIdPool;
    protected INativeAdloader mINativeAdloader;

    protected AdObj<INativeAdloader> ad;

    /**
     * retry is the remaining retry budget, which the constructor clamps to the range 0 to
     * maxRetry.
     */
    protected int maxRetry = 2;
    protected int retry = 0;

    /**
     * Only ever set to true, so once a timeout fires the flag stays set for the life of this
     * instance.
     */
    private boolean timeOuted = false;

    protected HkNativeAdListener mHkNativeAdListener = new HkNativeAdListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void onNativeAdLoaded(Object o) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    ThreadHelper.revokeTask(timeOutTask);
                    // Passes timeOuted along, so a load that arrives after the timeout was already
                    // reported is marked as such.
                    otherUnitIdPool.successNotify(mINativeAdloader, timeOuted);
                }
            });
        }

        @Override
        public void onNativeAdFailed(final int errorCode) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    L.i_r("原生广告获取失败，平台：%1$2s  失败码：%2$2d"
                            , new Object[]{(otherAdIdBean.getPlacementId() + "----"
                                    + otherAdIdBean.getName() + "----"
                                    + otherAdIdBean.getPriority()), errorCode});
                    // 111112 表示加载超时
                    if (111112 == errorCode) {
                        // A timeout is final: the pool gets failedNotify with false, and no retry
                        // is tried.
                        timeOuted = true;
                        otherUnitIdPool.failedNotify(errorCode, false);
                    } else if (!timeOuted) {
                        //主动移除 超时方法
                        ThreadHelper.revokeTask(timeOutTask);
                        otherUnitIdPool.log(otherAdIdBean, "移除超时任务");

                        // With retry 2, the first failure retries (1 left), the second retries (0
                        // left) and the third reports a final failure, so at most three requests
                        // are made.
                        if (!reload()) {
                            L.i_r(otherAdIdBean.getPlacementId() + "--"
                                    + otherAdIdBean.getName() + "--"
                                    + otherAdIdBean.getPriority() + "重试" + retry + "遍之后,仍然失败");
                            otherUnitIdPool.failedNotify(errorCode, false);
                        } else {
                            //还有重试的次数，通知广告池本次失败但仍在重试
                            otherUnitIdPool.failedNotify(errorCode, true);
                        }
                    }
                }
            });
        }
    };

    public OhterIdTactices(Context context, OtherUnitIdPool unitIdPool, OtherAdIdBean otherAdIdBean) {
        this.mContext = context;
        // For example, a configured count of 5 becomes 2, and -1 becomes 0.
        retry = otherAdIdBean.getReTryCount();
        if (retry < 0) {
            retry = 0;
        }
        if (retry > maxRetry) {
            retry = maxRetry;
        }
        this.otherAdIdBean = otherAdIdBean;
        this.otherUnitIdPool = unitIdPool;

        mINativeAdloader = unitIdPool.initNativeLoader(otherAdIdBean);
        L.e(otherAdIdBean.getPlacementId() + "----"
                + otherAdIdBean.getName() + "----"
                + otherAdIdBean.getPriority() + "容器策略启动");
        // Field initializers such as timeOutTask and openRetry have already run, so load can arm
        // the timeout here.
        load(0);
    }

    /**
     * 广告加载
     */
    protected void load(int retryCount) {
        L.e(otherAdIdBean.getPlacementId() + "--" + otherAdIdBean.getName() + "--"
                + otherAdIdBean.getPriority() + "的容器的 Load方法");
        L.e(otherAdIdBean.getName() + "平台，优先级" + otherAdIdBean.getPortType() + "的容器的 Load方法");
        // retryCount 0 marks the first attempt; reload passes 1, which only skips this log.
        if (retryCount == 0) {
            L.e(otherAdIdBean.getPlacementId() + "--" + otherAdIdBean.getName() + "--"
                    + otherAdIdBean.getPriority() + "广告位 发起load 重试次数为" + retry);
        }
        boolean startLoad = otherUnitIdPool.startLoad(mContext, mINativeAdloader, otherAdIdBean, mHkNativeAdListener);
        Log.e("adSdk", "  请求发起成功 == " + startLoad);
        // No timeout is armed when the pool declines to start the request.
        if (startLoad) {
            startTimeOut();
        }
    }

    protected boolean reload() {
        // load runs before the budget is decremented, and both happen only while openRetry is
        // true.
        if ((retry > 0) && openRetry) {
            L.e(otherAdIdBean.getPlacementId() + "--" + otherAdIdBean.getName() + "--"
                    + otherAdIdBean.getPriority() + "发起重试");
            load(1);
            retry--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 启动超时任务
     */
    protected void startTimeOut() {
        otherUnitIdPool.log(otherAdIdBean, "设置超时任务");
        long timeOutMillis = otherAdIdBean.getTimeOutMillis();
        // A non-positive timeout arms nothing, so only the listener callbacks end the attempt.
        if (timeOutMillis > 0) {
            ThreadHelper.executeDelay(timeOutTask, timeOutMillis);
        }
    }

    /**
     * 开关, 重试的开关
     */
    protected boolean openRetry = true;
    /**
     * 请求加载超时任务
     */
    protected ThreadHelper.TryCatchRunnable timeOutTask = new ThreadHelper.TryCatchRunnable(new Runnable() {
        @Override
        public void run() {
            // openRetry is false only for the duration of this call and is restored right after
            // it.
            openRetry = false;
            mHkNativeAdListener.onNativeAdFailed(111112);
            L.e(otherAdIdBean.getPlacementId() + "--" + otherAdIdBean.getName() + "--"
                    + otherAdIdBean.getPriority() + "超过最大等待时间");
            openRetry = true;
        }
    });
}
