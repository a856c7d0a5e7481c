/*
 * Thin public wrapper that checks its arguments and forwards each call to one RewardVedioAdManager
 * created in the constructor. Calls run on the caller's thread, and exceptions from the manager
 * are not caught here.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.core.RewardVedioAdManager;
import com.zalvilor.android.adsdk.ads.util.Utils;

public class HKRewardVedioAd {
    private RewardVedioAdManager rewardVedioAdManager;

    /**
     * 初始化操作
     *
     * @param context
     * @param unitId,该广告单元的id
     */
    public HKRewardVedioAd(Context context, String unitId) {
        // Bad arguments throw, so an instance that finishes construction has a manager, and the
        // null checks below are only defensive.
        if (null == context) {
            throw new IllegalArgumentException("param error ,context can not be null");
        }
        if (Utils.isEmpty(unitId)) {
            throw new IllegalArgumentException("param error ,unitId can not be null");
        }
        rewardVedioAdManager = new RewardVedioAdManager(context, unitId);
    }

    public void setAdListener(RewardVedioAdListener adListener) {
        if (null != rewardVedioAdManager) {
            rewardVedioAdManager.setAdListener(adListener);
        }
    }

    //加载广告
    public void loadAd() {
        if (null != rewardVedioAdManager) {
            rewardVedioAdManager.loadAd();
        }
    }

    public boolean isAdLoaded() {
        if (null != rewardVedioAdManager) {
            // Reports false only when no manager exists; otherwise the manager's own answer is
            // returned.
            return rewardVedioAdManager.isAdLoaded();
        }
        return false;
    }

    //播放广告
    public void show() {
        if (null != rewardVedioAdManager) {
            rewardVedioAdManager.show();
        }
    }

    /**
     * 销毁奖励视频广告
     */
    public void destory() {
        if (null != rewardVedioAdManager) {
            rewardVedioAdManager.destory();
        }
    }
}
