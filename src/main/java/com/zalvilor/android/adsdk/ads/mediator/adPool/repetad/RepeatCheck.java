/*
 * Decides whether an ad should count as a duplicate before a request is sent, using a process-wide
 * singleton that holds a soft reference to the map of supply pools keyed by unit id. init creates
 * the singleton once, and getRepeatCheck returns it or logs an error and returns null. isHasRepeat
 * picks a strategy from the static tactic value and hands the comparison to
 * AdProvidePool.isHasRepeat, either on one pool or on every pool.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool.repetad;

import android.support.annotation.Nullable;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.adPool.AdProvidePool;
import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.util.L;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Map;

/**
 * Usage: 查重，重复 {@link #getRepeatCheck()} 获取RepeatCheck，调用 {@link #isHasRepeat(AdObj)}
 */

public class RepeatCheck {

    /**
     * Soft reference, so the garbage collector may reclaim the pool map; when that happens,
     * isHasRepeat reports no repeat.
     */
    private SoftReference<Map<String, AdProvidePool>> mAdProvidePoolMap;
    private static RepeatCheck mRepeatCheck;
    private static int wipeRepeatTactices;

    private RepeatCheck() {
    }

    private RepeatCheck(Map<String, AdProvidePool> providePoolMap, int wipeRepeatTactices) {
        mAdProvidePoolMap = new SoftReference<Map<String, AdProvidePool>>(providePoolMap);
        this.wipeRepeatTactices = wipeRepeatTactices;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments.
     */
    public static RepeatCheck init(Map<String, AdProvidePool> providePoolMap, int wipeRepeatTactices) {
        synchronized (RepeatCheck.class) {
            if (mRepeatCheck == null) {
                mRepeatCheck = new RepeatCheck(providePoolMap, wipeRepeatTactices);
            }
            return mRepeatCheck;
        }
    }

    public static RepeatCheck getRepeatCheck() {
        if (mRepeatCheck == null) {
            L.e("RepeatCheck 还没有初始化");
            return null;
        }
        return mRepeatCheck;
    }

    /**
     * 检查是否有重复
     *
     * @return true 不符合发送请求条件（重复），false 可以发送请求
     */
    public boolean isHasRepeat(@Nullable AdObj adObj) {
        // A missing singleton, a reclaimed map or an unknown tactic value all answer false, which
        // lets the request go ahead.
        if (mRepeatCheck == null) {
            L.i("没有创建RepeatCheck实例");
            return false;
        }

        Map<String, AdProvidePool> providePoolMap = mRepeatCheck.mAdProvidePoolMap.get();
        if (providePoolMap == null) {
            L.i("RepeatCheck 中的数据map 不存在");
            return false;
        }

        if (wipeRepeatTactices == HawkAdRequest.WIPE_REPEATAD_NOT) {
            return false;
        } else if (wipeRepeatTactices == HawkAdRequest.WIPE_REPEATAD_ALL_UNID) {
            return mRepeatCheck.wipeRepeatadAllUnid(adObj, providePoolMap);
        } else if (wipeRepeatTactices == HawkAdRequest.WIPE_REPEATAD_UNID_INSIDE) {
            return mRepeatCheck.wipeRepeatadUnidInside(adObj, providePoolMap);
        }

        return false;
    }


    /**
     * 查重，在该广告所属 HawkUnitId 的供给池中查找重复
     */
    private boolean wipeRepeatadAllUnid(AdObj adObj, Map<String, AdProvidePool> providePoolMap) {
        boolean hasRepeat = false;
        // A null ad can't be matched to a unit id, so it counts as no repeat; so does a unit id
        // that has no pool.
        if (adObj == null) {
            return hasRepeat;
        }
        String hawkUnid = adObj.getHawkUnid();
        AdProvidePool adProvidePool = providePoolMap.get(hawkUnid);
        if (adProvidePool == null) {
            return hasRepeat;
        }
        hasRepeat = adProvidePool.isHasRepeat(adObj);
        return hasRepeat;
    }

    /**
     * 查重，遍历所有供给池，有一个重复的，就不让发送请求
     */
    private boolean wipeRepeatadUnidInside(AdObj adObj, Map<String, AdProvidePool> providePoolMap) {
        boolean hasRepeat = false;
        // Stops at the first pool that reports a repeat; an empty map yields false.
        Collection<AdProvidePool> values = providePoolMap.values();
        for (AdProvidePool adProvidePool : values) {
            hasRepeat = adProvidePool.isHasRepeat(adObj);
            if (hasRepeat) {
                break;
            }
        }
        return hasRepeat;
    }
}
