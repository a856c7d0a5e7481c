/*
 * Keeps one sub-pool per third-party unit id for a single ad position, fills them in the priority
 * order of an AdUnitIdOrderSheet, and hands ads out of them. start(int) runs only when the pool is
 * not paused, not already starting and below its adCount capacity; it then creates an
 * AdProvideTactices over the sheet. start(Context, OtherAdIdBean, PostMan) is the per-unit entry
 * that creates or reuses a sub-pool and loads into it. getAd walks the sheet, takes the first ad
 * found and triggers a refill, or posts code 6 when none is found. updataHawkAd and failedNotify
 * keep the sheet and the sub-pool map in step.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.adPool.tactices.AdProvideTactices;
import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.mediator.bean.HawkAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.PostMan;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 广告供给池，
 * 主要用于控制向第三方发起请求的任务管理。
 * 同时也是第三方广告的缓存容器。
 * <p>
 */
public class AdProvidePool extends BaseAdPool<HawkAdIdBean> implements BaseAdPool.AdHolder<AdObj, String> {

    //广告位-广告容器
    private Map<String, OtherUnitIdPool> adHolder = new HashMap<>();
    /**
     * Set by pause() and cleared by reconver(); while true, start(int) returns at once, and
     * reconver() does not restart filling by itself.
     */
    private boolean isPause;
    /**
     * Blocks a second start(int) until markEnd(), pause() or failedNotify() clears it.
     */
    private boolean isStarting = false;

    /**
     * Used to post code 6 when getAd finds nothing, and handed to AdProvideTactices.
     */
    private PostMan mAdPoolMail;

    //第三方广告顺序表
    private AdUnitIdOrderSheet mSheet = new AdUnitIdOrderSheet();

    public AdProvidePool(HawkAdIdBean adPositionBean, PostMan adPoolMail) {
        super(adPositionBean);
        this.mAdPoolMail = adPoolMail;
        // mSheet and adHolder are already initialised here, because field initialisers run after
        // super(). The sheet is built and a first fill is attempted; a null or empty bean leaves
        // the sheet empty.
        updataHawkAd(adPositionBean);
    }

    /**
     * 从对应广告位的容器中取一个广告
     */
    @Override
    public AdObj getAdFormHolder(String key) {
        // Returns null for unit ids with no sub-pool, such as units never loaded or dropped by
        // updataHawkAd or failedNotify.
        if (!adHolder.containsKey(key)) return null;
        return adHolder.get(key).getAd();
    }

    /**
     * 按顺序表从所有子容器中取一个广告，当前供给池不判重
     */
    public AdObj getAd() {
        AdObj ad = null;
        // The queryer reads the sheet's current user list from index 0, so every call scans from
        // the highest-priority unit.
        AdUnitIdOrderSheet.SheetQueryer queryer = mSheet.sheetQueryer();
        while (queryer.hasNext()) {
            OtherAdIdBean otherBeans = queryer.next();
            if (otherBeans == null) {
                continue;
            }
            ad = getAdFormHolder(otherBeans.getUnitId());
            if (ad != null) {
                // Taking an ad out lowers the stock, so remove() restarts filling to top the
                // position back up.
                remove(ad, otherBeans);
                return ad;
            } else {
                L.i(true, "广告位" + otherBeans.getUnitId() + "没有广告");
            }
        }
        //轮训了一下都没有广告需要重新请求了
        mAdPoolMail.send(6, mAdPositionBean);
        return null;
    }

    private void remove(AdObj ad, OtherAdIdBean otherAdIdBean) {
        //获得相应的容器
        OtherUnitIdPool adProvidePool = adHolder.get(otherAdIdBean.getUnitId());
        if (otherAdIdBean != null) {
            adProvidePool.remove(ad);
            L.e("移除了一条广告,并发起请求");
            // Refills with the model that is already set; start(int) still skips the call if a
            // fill is running or the pool is paused.
            start(getModel());
        }
    }

    public void markEnd() {
        this.isStarting = false;
    }

    public void start(@AdPoolModle int model) {
        boolean isFillAllAd = isFillAll();
        L.i("供给池 " + mAdPositionBean.getUnitId() + " start 方法 " + " 是否正在拉取" + isStarting + " 广告池储量状态" + isFillAllAd + " 供给池暂停状态" + isPause);

        // Example: with adCount 3 and a total surplus of 3 across sub-pools, isFillAll is true and
        // nothing is requested.
        if (isPause || isStarting || isFillAllAd) return;
        //确定串并发的模型
        isStarting = true;
        L.e("供给池" + mAdPositionBean.getUnitId() + " start方法执行");
        setModel(model);
        try {
            Context context = AdPoolScheduler.getSingleInstance(null).getContext();
            // Returning here clears isStarting via markEnd(), so a later start() can run again.
            if (mSheet == null || mSheet.isEmpty()) {
                L.e_r("Sheet 优先级表为空 已中止" + mAdPositionBean.getUnitId() + "的广告请求");
                // Without this, isStarting would stay true and every later start(int) would return
                // early.
                markEnd();
                return;
            }
            //初始化供给调用策略
            new AdProvideTactices(context, this, mSheet, mAdPoolMail);

        } catch (Exception e) {
            L.e(e);
        }

    }

    public void start(Context context, OtherAdIdBean otherAdIdBean, PostMan postman) {

        // Only model 0 (serial) loads anything; other model values are ignored here.
        if (model == 0) {
            startBySerial(context, otherAdIdBean, postman);
        }
    }

    public boolean updataHawkAd(HawkAdIdBean newAdId) {
        if (newAdId != null && !newAdId.isEmpty()) {
            HawkAdIdBean oldAdId = (HawkAdIdBean) mAdPositionBean;
            if (oldAdId != null) {
                // The capacity from the current bean is carried onto the new one, so a config
                // update does not change how many ads the position holds.
                newAdId.setAdCount(oldAdId.getAdCount());
            }
            setAdPositionBean(newAdId);
            //重建顺序表
            mSheet.update(newAdId);
            //删除第三方广告池子
            Map<String, OtherAdIdBean> newUnidMap = newAdId.getOtherAdIdBeens();
            // Removing through the keySet iterator deletes the entries from adHolder itself
            // without a ConcurrentModificationException.
            Set<String> oldUnidSet = adHolder.keySet();
            Iterator<String> oldIterator = oldUnidSet.iterator();
            while (oldIterator.hasNext()) {
                String oldUnidId = oldIterator.next();
                if (!newUnidMap.containsKey(oldUnidId)) {
                    //以前的第三方广告id,和新的没有一样的删除对应的容器
                    L.i(true, "更新配置  ————————>  移除了广告位：" + oldUnidId + "所对应的容器");
                    oldIterator.remove();
                }
            }
            //重新启动
            start(getModel());
            return true;
        } else {
            L.e_r("没有第三方数据 ——> " + newAdId);
            return false;
        }
    }

    /**
     * Sub-pools are reused per unit id so cached ads survive repeated loads. The platform type
     * picks the class: Facebook gets FaceBookPool, MoPub gets MouPubUnidPool, and anything else
     * gets OtherUnitIdPool.
     */
    private void startBySerial(Context context, OtherAdIdBean otherAdIdBean, PostMan postman) {
        L.e("供给池" + mAdPositionBean.getUnitId() + "  startBySerial ");
        //查看容器中是否存在该广告位，有就复用，避免重复创建
        String unitId = otherAdIdBean.getUnitId();
        OtherUnitIdPool pool;
        if (adHolder.containsKey(unitId)) {
            pool = adHolder.get(unitId);
        } else {
            if (otherAdIdBean.getPlatformType() == HawkAdPlatform.PlatForms.FACEBOOK.id) {
                pool = new FaceBookPool(otherAdIdBean);
            } else if (otherAdIdBean.getPlatformType() == HawkAdPlatform.PlatForms.MOPUB.id) {
                pool = new MouPubUnidPool(otherAdIdBean);
            } else {
                pool = new OtherUnitIdPool(otherAdIdBean);
            }
            adHolder.put(unitId, pool);
        }
        pool.startLoad(context, otherAdIdBean, postman);
    }

    /**
     * 重新填充广告
     */
    public void reFillAd() {
        start(getModel());
    }

    /**
     * Returns the smaller of two values: the shortest validity window among sub-pools with nonzero
     * validity, and the nearest expiry reported by those sub-pools. Example: windows of 60000 and
     * 30000 ms with expiries of 5000 and 12000 ms give 30000 and 5000, so it returns 5000. With no
     * sub-pools, or only permanent ones, both values stay -1 and -1 is returned.
     */
    @Override
    public long check() {
        long outExpTime = -1;
        long nextExpTime = -1;
        for (OtherUnitIdPool pool : adHolder.values()) {
            //供给池中每个小的广告位广告池 总的过期时间
            long valiedTimeMillis = pool.mAdPositionBean.getValidTimeMillis();
            //检测出有广告永久有效，所以该池子不需要检测效
            if (valiedTimeMillis == 0) {
                continue;
            }
            //取各广告位中最短的有效时间
            if (outExpTime <= 0 || outExpTime >= valiedTimeMillis) {
                outExpTime = valiedTimeMillis;
            }
            //某个广告位此时的广告池中的广告过期需要时间
            long expTime = pool.check();
            // The first sub-pool's result is taken even if it is not positive; after that, only
            // smaller positive results replace it.
            if (nextExpTime < 0 || (expTime > 0 && nextExpTime >= expTime)) {
                nextExpTime = expTime;
            }
            L.e(
                    "检测系统：" +
                            "检测到" +
                            pool.mAdPositionBean.getPlacementId() +
                            " -->" +
                            pool.mAdPositionBean.getName() + "有效时间还剩" + nextExpTime);
        }

        long min = Math.min(nextExpTime, outExpTime);
        L.e("检测系统：" + " 检测到 " + "供给池：" + mAdPositionBean.getUnitId() + "最短需要时间" + min + "最大允许时间" + outExpTime);
        return min;
    }

    @Override
    public boolean isHasRepeat(AdObj adobj) {
        for (OtherUnitIdPool pool : adHolder.values()) {
            if (pool.isHasRepeat(adobj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full means the summed stock of all sub-pools has reached the bean's adCount.
     */
    public boolean isFillAll() {
        L.i("isFillAll方法： 当前供给池" + mAdPositionBean.getUnitId() + "的总量=" + surplus() + " 广告池容量=" + mAdPositionBean.getAdCount());
        return surplus() >= mAdPositionBean.getAdCount();
    }

    @Override
    public int surplus() {
        int totle = 0;
        for (String id : adHolder.keySet()) {
            int surplus = adHolder.get(id).surplus();
            totle += surplus;
        }
        return totle;
    }

    /**
     * isStarting is cleared as well, so a start(int) after reconver() is not blocked by a fill
     * that was interrupted.
     */
    public void pause() {
        isPause = true;
        markEnd();
    }

    public void reconver() {
        isPause = false;
    }

    public boolean isPause() {
        return isPause;
    }

    public void logi(HawkAdIdBean hawkAdIdBean, String msg) {
        L.i(hawkAdIdBean.getUnitId() + "--" + msg);
    }

    public void logE(HawkAdIdBean hawkAdIdBean, String msg) {
        L.e(hawkAdIdBean.getUnitId() + "--" + msg);
    }

    /**
     * Only codes 20 and 111114 are handled. The unit leaves both the sheet and the sub-pool map,
     * so later fills skip it, and isStarting is cleared so the next start(int) can run.
     */
    public void failedNotify(int code, Object obj) {
        switch (code) {
            case 111114:
            case 20:
                OtherAdIdBean otherAdIdBean = (OtherAdIdBean) obj;
                String unitId = otherAdIdBean.getUnitId();
                //移除出顺序表
                mSheet.remove(otherAdIdBean);
                //移除容器
                adHolder.remove(unitId);
                isStarting = false;
                break;
        }
    }
}
