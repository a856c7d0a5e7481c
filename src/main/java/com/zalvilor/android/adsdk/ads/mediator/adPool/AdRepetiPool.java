/*
 * A single process-wide holder that keeps ads grouped by position id in lists and hands them out
 * oldest first. setAd appends an ad, getAdFormHolder removes and returns the head of a list, and
 * check drops expired ads and returns the shortest remaining lifetime. The lazy holder class
 * creates the instance on the first getSingleInstance call, and class initialisation makes that
 * creation happen once. The map and lists themselves are not synchronised.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.nativ.INativeAdloader;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用于当判重没过的广告加入去重池
 * <p>
 */
public class AdRepetiPool implements BaseAdPool.AdHolder<AdObj<INativeAdloader>, String> {

    /**
     * Lists emptied by getAdFormHolder or check stay in the map as empty entries.
     */
    private Map<String, List<AdObj<INativeAdloader>>> repetAds = new HashMap<>();

    private AdRepetiPool() {
    }

    public static AdRepetiPool getSingleInstance() {
        return AdRepetiPool.Internal.getAdRepetiPool();
    }

    /**
     * Loaded only when getSingleInstance first touches it, which defers creation until first use.
     */
    private static class Internal {
        private static final AdRepetiPool sAdRepetiPool = new AdRepetiPool();

        public static AdRepetiPool getAdRepetiPool() {
            return sAdRepetiPool;
        }
    }


    /**
     * A list is created on first use of an id. Ads are appended without checking for duplicates.
     */
    public void setAd(String adpositionId, AdObj<INativeAdloader> ad) {//未做非空处理
        List<AdObj<INativeAdloader>> adObjs = null;
        if (repetAds.containsKey(adpositionId)) {
            adObjs = repetAds.get(adpositionId);
        } else {
            adObjs = new ArrayList<>();
            repetAds.put(adpositionId, adObjs);
        }
        adObjs.add(ad);
    }


    /**
     * 按广告位从去重池取一个广告
     */
    public AdObj<INativeAdloader> getAd(String unidId) {
        return getAdFormHolder(unidId);
    }

    @Override
    public AdObj<INativeAdloader> getAdFormHolder(String unidId) {

        List<AdObj<INativeAdloader>> cache;
        // A null or empty id returns null without touching the map.
        if (!TextUtils.isEmpty(unidId)) {
            if (repetAds.containsKey(unidId)) {
                cache = repetAds.get(unidId);
                if (cache.size() > 0) {
                    //取出第一条广告
                    AdObj<INativeAdloader> ad = cache.get(0);
                    // Removing index 0 after reading it makes the list first-in, first-out.
                    cache.remove(0);
                    L.e(repetAds.toString());
                    return ad;
                }
            }
        }
        return null;
    }

    @Override
    public int surplus() {
        int totle = 0;
        for (List<AdObj<INativeAdloader>> ads : repetAds.values()) {
            totle += ads.size();
        }
        return totle;
    }

    /**
     * Returns the smallest positive time left in milliseconds, or -1 when no non-permanent ad
     * remains.
     */
    public long check() {
        long nextExpTime = -1;
        for (List<AdObj<INativeAdloader>> adObjs : repetAds.values()) {
            L.e("检测 去重池");
            //轮询判断是否有广告过期
            for (int i = adObjs.size() - 1; i >= 0; i--) {
                AdObj<INativeAdloader> ad = adObjs.get(i);
                // A validity of 0 marks an ad as permanent, so it is never expired or counted.
                long outime = ad.getValiedTimeMillis();
                if (outime == 0) {
                    //永久有效的广告不检测
                    continue;
                }
                // Example: validity 60000 ms and loaded 45000 ms ago gives 15000 ms left; if it
                // was loaded 61000 ms ago the result is -1000 and the ad is removed.
                long passTime = System.currentTimeMillis() - ad.getLoadedTime();
                long erpTime = outime - passTime;
                if (erpTime <= 0) {
                    //移除过期广告
                    adObjs.remove(i);
                    //日志打印
                    L.e("检测系统：检测到 去重池中一条 广告过期,去重池还剩" + surplus());
                } else {
                    //记录最短过期时间
                    if (nextExpTime < 0 || nextExpTime > erpTime) {
                        nextExpTime = erpTime;
                    }
                    //日志打印
                    L.e("检测系统：检测到去重池中一条 广告有效时间还剩" + erpTime + "毫秒,去重池还剩" + surplus() + "条广告");
                }
            }
        }
        L.e("检测系统：去重池最短时间需要" + nextExpTime + "毫秒");
        return nextExpTime;
    }
}
