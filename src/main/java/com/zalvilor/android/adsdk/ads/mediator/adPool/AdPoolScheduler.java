/*
 * Keeps one ad cache pool per ad unit id and drives their whole life cycle: starting, pausing,
 * resuming, serving ads, reacting to config updates and self-repair. A start call stores the
 * requested ids and counts, loads the unit config once through InitConfigManager, and creates and
 * starts an AdProvidePool for each id found in that config. Pools report back through AdPostMan
 * mails; once enough of them have reported, the scheduler counts as started and opens the
 * Inspector. From then on, getAd takes ads from the pools, and each call runs monitor to restart a
 * failed start or reopen checking.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.event.EventTrace;
import com.zalvilor.android.adsdk.ads.internal.InitConfigManager;
import com.zalvilor.android.adsdk.ads.internal.report.RepoAppGet;
import com.zalvilor.android.adsdk.ads.internal.report.RepoAppRequest;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.adPool.repetad.RepeatCheck;
import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.mediator.bean.HawkAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.util.DataResolver;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.Mail;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.PostMan;
import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadHelper;
import com.zalvilor.android.adsdk.ads.nativ.INativeAdloader;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告工厂
 */
public class AdPoolScheduler {

    /**
     * Held softly and only replaced once the old context is gone, so later calls that pass null,
     * such as those from AdPostMan, keep the stored context.
     */
    private static SoftReference<Context> mContextRef;

    /**
     * One pool per ad unit id. RepeatCheck.init receives this same map instance, and the Inspector
     * iterates it. It is a ConcurrentHashMap because mail handling and config updates also read
     * and modify it.
     */
    private Map<String, AdProvidePool> mAdProvidePoolMap = new ConcurrentHashMap<>();
    /**
     * Stays null until the config is first parsed. start and reStart use null to mean the config
     * is not loaded yet.
     */
    private Map<String, HawkAdIdBean> hawkAdIdBeans;
    public String appKey = "";
    public String cssnId = "";
    public String adApi = "";
    private List<String> deviceIdList;
    /**
     * isStared becomes true only in checkStartCount. isStaring covers the time from a start call
     * until every pool has reported. The start paths that return 2 or 3 clear isStaring again, so
     * monitor can retry.
     */
    private boolean isStared = false;
    private boolean isStaring = false;
    public HawkAdRequest adRequest;
    /**
     * Counts pool-finished mails received while starting. It is compared against the pool map
     * size.
     */
    private int startCount = 0;

    /**
     * The ids and counts of the last start request, remembered so that reStart and a queued append
     * can reuse them.
     */
    private String[] hkunids;
    private int[] adCounts;

    /**
     * Together with rexp2, this accepts a count list such as "[2,3]" and rejects "[]" and
     * non-numeric entries. rexpAdCounts only decides whether the last argument is meant as a count
     * list at all.
     */
    private static final String rexp = "^\\[(\\d+,)*\\d?\\]$";
    private static final String rexp2 = "^\\[.*\\d{1}\\]$";
    private static final String rexpAdCounts = "^\\[.*\\]$";


    private AdPoolScheduler() {

    }

    /**
     * Lazily creates the single instance through the holder class. The context is stored only when
     * none is held yet.
     */
    public static AdPoolScheduler getSingleInstance(Context context) {
        if ((mContextRef == null || mContextRef.get() == null) && context != null) {
            mContextRef = new SoftReference<>(context);
        }

        return Internal.getAdPoolFoctory();
    }

    private static class Internal {
        private final static AdPoolScheduler S_AD_POOL_SCHEDULER = new AdPoolScheduler();

        public static AdPoolScheduler getAdPoolFoctory() {
            return S_AD_POOL_SCHEDULER;
        }
    }


    /**
     * Refreshes adApi and cssnId from shared preferences before parsing. The test-platform parse
     * is used only when the request has test platforms and the first unit id equals one fixed id.
     * Otherwise the plain parse is used.
     */
    private Map<String, HawkAdIdBean> resolverConfigDate(String jsonData) {
        Context context = mContextRef.get();
        adApi = SharedPreferenceUtils.getValueOfSharedPreferences(context, "app_id", "");
        cssnId = SharedPreferenceUtils.getValueOfSharedPreferences(context, "cssnId", "");

        if (adRequest != null && adRequest.getTestPlat() != null && adRequest.getTestPlat().length > 0 && hkunids != null && "268cb4e831e1413388ef9bfa1b6e7c97".equals(hkunids[0])) {
            return DataResolver.parseHawkAdIdBeanList(jsonData, adRequest.getTestPlat());
        } else {
            return DataResolver.parseHawkAdIdBeanList(jsonData);
        }

    }

    /**
     * 启动缓存池
     * 单击只能启动一次
     *
     * @param adRequest
     * @param hawkAdUnitId 广告位,最后一个可以是广告个数的Json数组
     * @return 10:没有广告位参数 其余同 start(HawkAdRequest, int[], String...)
     */
    public int start(HawkAdRequest adRequest, String... hawkAdUnitId) throws IllegalArgumentException {
        // Example: start(req, "a", "b", "[2,3]") gives unids ["a","b"] and counts [2,3].
        // start(req, "a", "b", "[2]") gives counts [2,0], and the 0 is later raised to 1. Without
        // a trailing list, every count is 0.
        if (hawkAdUnitId.length <= 0) {
            return 10;
        }
        String[] unids;
        int[] adCounts;
        String lastStr = hawkAdUnitId[hawkAdUnitId.length - 1];
        if (lastStr.matches(rexpAdCounts)) {
            //最后一个字符串是广告个数
            if (lastStr.matches(rexp)) {
                if (lastStr.matches(rexp2)) {
                    adCounts = new int[hawkAdUnitId.length - 1];
                    unids = new String[hawkAdUnitId.length - 1];

                    int[] intArray = JsonPraseUtil.getIntArray(lastStr);
                    System.arraycopy(hawkAdUnitId, 0, unids, 0, unids.length);
                    // Copies at most as many counts as there are ids, so extra counts are dropped
                    // and missing ones stay 0.
                    System.arraycopy(intArray, 0, adCounts, 0, Math.min(intArray.length, adCounts.length));

                    for (int i = 0; i < hawkAdUnitId.length - 1; i++) {
                        unids[i] = hawkAdUnitId[i];
                        try {
                            // The type code is marked per id only on the count-list path. A
                            // failure there is printed and does not stop the start.
                            SharedPreferenceUtils.addToSharedPreferences(getContext(), unids[i] + "_typeCode", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    throw new IllegalArgumentException(lastStr + "不是严格的Json数组格式");
                }
            } else {
                throw new IllegalArgumentException(lastStr + "不是严格的Json数组格式");
            }
        } else {
            //最后一个字符串不是广告个数
            adCounts = new int[hawkAdUnitId.length];
            unids = hawkAdUnitId;

        }
        // Returns 0 when a start is already running or done, and otherwise returns the result of
        // the private start.
        return start(adRequest, adCounts, unids);
    }


    /**
     * 启动缓存池（单击只能启动一次）
     *
     * @param adRequest
     * @param hawkAdUnitId
     * @return 0:已经调用过了 1：正常启动 2：无法获取初始化配置 3：初始化尚未成功
     */
    public int start(HawkAdRequest adRequest, int[] adCounts, String... hawkAdUnitId) {
        int result = 0;
        // Both flags are checked, so a second call during an unfinished start is ignored. Once
        // isStaring is cleared after a config failure, a new call can try again.
        if (!isStared && !isStaring) {
            isStaring = true;
            this.adRequest = adRequest;
            RepeatCheck.init(mAdProvidePoolMap, this.adRequest.getWipeRepeatTactices());
            result = start(adCounts, hawkAdUnitId);
        }
        return result;
    }

    /**
     * Returns 2 when no config manager exists and 3 when the unit config JSON is still empty; both
     * clear isStaring. Otherwise it starts one pool per id, reports the request with the id to
     * count map, the comma-joined ids and the total count, and returns 1.
     */
    private int start(int[] adCounts, String[] hawkAdUnitId) {
        InitConfigManager configManager;

        hkunids = hawkAdUnitId;
        this.adCounts = adCounts;
        if (hawkAdIdBeans == null) {
            configManager = InitConfigManager.getInstance(mContextRef.get());

            if (configManager == null) {
                isStaring = false;

                return 2;
            }
            // A fresh AdPostMan is handed over as the mail receiver for the config manager.
            String allSpaceJson = configManager.getSpace(new AdPostMan());


            if (TextUtils.isEmpty(allSpaceJson)) {
                L.e_r("初始化尚未成功,请等待");
                isStaring = false;
                return 3;
            }
            appKey = configManager.getAppId();
            hawkAdIdBeans = resolverConfigDate(allSpaceJson);
        }
        JSONObject jsonObject = new JSONObject();
        int totalqueneSize = 0;
        StringBuilder uniids = new StringBuilder();
        for (int i = 0; i < hawkAdUnitId.length; i++) {
            int queneSize = 1;
            // Ids past the end of adCounts default to 1. Counts below 1 are raised to 1 in
            // start(String, int).
            if (i < adCounts.length) {
                queneSize = adCounts[i];
            }
            try {
                if (i > 0) {
                    uniids.append(",");
                }
                uniids.append(hawkAdUnitId[i]);
                jsonObject.put(hawkAdUnitId[i], queneSize);
                totalqueneSize += queneSize;
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Each pool is started even if the JSON put above failed.
            start(hawkAdUnitId[i], queneSize);
        }
        try {
            if (com.zalvilor.android.adsdk.BuildConfig.DEBUG) {
                L.i(true, "repoAdEvent--- AdPoolFactory RepoAppRequest");
            }
            EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppRequest(1, jsonObject, uniids.toString(), totalqueneSize));
        } catch (Exception e) {
            if (com.zalvilor.android.adsdk.BuildConfig.DEBUG) {
                L.e(true, "repoAdEvent---  AdPoolFactory RepoAppRequest exception");
            }
        }

        return 1;
    }


    /**
     * Ids missing from the config, or already pooled, are skipped with a log. So the pool map may
     * end up smaller than the id list, and checkStartCount compares against the map size.
     */
    private void start(String hawkAdUnitId, int quenSize) {
        if (hawkAdIdBeans != null) {

            if (!hawkAdIdBeans.containsKey(hawkAdUnitId)) {
                L.e_r("配置中没有找到需要启动广告池的广告位" + hawkAdUnitId);
                return;
            }

            if (mAdProvidePoolMap.containsKey(hawkAdUnitId)) {
                L.e_r("广告位：" + hawkAdUnitId + "已经存在缓存池中,不能再启动");
                return;
            }

            AdProvidePool adProvidePool = getAdProvidePool(hawkAdUnitId);
            if (quenSize < 1) {
                quenSize = 1;
            }
            // The requested count is written into the unit bean held by the pool, before the pool
            // starts.
            adProvidePool.getAdPositionBean().setAdCount(quenSize);

            adProvidePool.start(0);
        }
    }

    /**
     * Runs only when ids and counts were remembered but the config never loaded. This is the case
     * after start returned 2 or 3.
     */
    private void reStart() {
        if (hkunids != null && hkunids.length > 0 && hawkAdIdBeans == null && adCounts != null && adCounts.length > 0) {
            start(adCounts, hkunids);
        }
    }

    /**
     * 恢复所有暂停的广告位
     */
    public void recoverAll() {
        Collection<AdProvidePool> adProvidePools = mAdProvidePoolMap.values();
        for (AdProvidePool pool : adProvidePools
                ) {
            pool.reconver();
        }
        // Forces an inspector pass right after resuming, so refill does not wait for the next
        // scheduled check.
        mInspector.forceCheck();
    }

    /**
     * 恢复暂停的部分广告位
     *
     * @param hawkAdUnitIds 多个广告位
     */
    public void recover(String... hawkAdUnitIds) {
        L.e("恢复广告位" + Arrays.asList(hawkAdUnitIds));
        for (String hawkAdUnitId : hawkAdUnitIds) {
            // Expects every id to have a pool, because the map lookup result is used directly.
            mAdProvidePoolMap.get(hawkAdUnitId).reconver();
        }
        mInspector.forceCheck();
    }

    /**
     * 暂停所有广告位
     */
    public void pauseAll() {
        Collection<AdProvidePool> adProvidePools = mAdProvidePoolMap.values();
        for (AdProvidePool pool : adProvidePools
                ) {
            pool.pause();
        }
    }

    /**
     * 暂停部分广告位
     *
     * @param hawkAdUnitIds 多个广告位
     */
    public void pause(String... hawkAdUnitIds) {
        L.e("暂停广告位" + Arrays.asList(hawkAdUnitIds));
        for (String hawkAdUnitId : hawkAdUnitIds) {

            // Unknown ids are logged and skipped, so the remaining ids are still paused.
            if (mAdProvidePoolMap.containsKey(hawkAdUnitId)) {
                mAdProvidePoolMap.get(hawkAdUnitId).pause();
            } else {
                L.e("没有找到要暂停的广告位：" + hawkAdUnitId);
            }

        }
    }

    /**
     * 获取广告池
     *
     * @param unid
     * @return
     */
    private AdProvidePool getAdProvidePool(String unid) {
        HawkAdIdBean hawkAdAbstract;
        AdProvidePool adProvidePool = null;
        // Returns the existing pool, or creates one from the loaded config and registers it.
        // Callers check beforehand that the id is present in hawkAdIdBeans.
        if (mAdProvidePoolMap.containsKey(unid)) {
            //有广告池已经创建
            adProvidePool = mAdProvidePoolMap.get(unid);
        } else {
            //还没有创建广告池
            hawkAdAbstract = hawkAdIdBeans.get(unid);
            adProvidePool = new AdProvidePool(hawkAdAbstract, new AdPostMan());
            mAdProvidePoolMap.put(unid, adProvidePool);
        }
        return adProvidePool;
    }


    /**
     * 从广告池获取INativeAdloader
     *
     * @param hawkAdUnitId 广告位Hawk ID
     * @return
     */
    public AdObj<INativeAdloader> getAd(String hawkAdUnitId) {
        // Every pull also runs monitor, which is how a failed start or a closed inspector gets
        // repaired.
        L.e_r("App 向缓存池拉取广告......");
        AdObj<INativeAdloader> iNativeAdloaderAdObj = obtainAdFormProvidePool(hawkAdUnitId);
        monitor();
        return iNativeAdloaderAdObj;
    }

    /**
     * 从广告缓冲池中，获取指定广告源的广告
     *
     * @param hawkAdId
     * @return
     */
    private AdObj<INativeAdloader> obtainAdFormProvidePool(String hawkAdId) {
        // Returns null before the scheduler counts as started, for an empty id, for an id without
        // a pool, for an empty pool, for a cleared loader and for an expired ad. Each miss from an
        // existing pool is reported with platform type -1.
        AdObj<INativeAdloader> adObj = null;
        if (!isStared) {
            L.e_r("缓存池还没有启动, 请稍后再拉取");
            return adObj;
        }
        if (TextUtils.isEmpty(hawkAdId)) {
            L.e_r("广告位Id为空");
        } else {
            if (mAdProvidePoolMap.containsKey(hawkAdId)) {
                AdProvidePool adProvidePool = mAdProvidePoolMap.get(hawkAdId);
                adObj = adProvidePool.getAd();

                if (adObj == null) {
                    L.e_r("当前广告池中没有广告");

                    try {
                        EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppGet(-1, hawkAdId, null, null, 1, 0, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adObj.getValiedTimeMillis() == 0L || (System.currentTimeMillis() - adObj.getLoadedTime() <= adObj.getValiedTimeMillis())) {
                    if (adObj.getNativeAdloader() == null) {
                        L.e_r(hawkAdId + " : 该广告内容情况已清除");
                        try {
                            EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppGet(-1, hawkAdId, null, null, 1, 0, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adObj = null;
                    } else {
                        try {
                            // A type code of 0 is reported as 1.
                            int typeCode = adObj.getTypeCode() == 0 ? 1 : adObj.getTypeCode();
                            EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppGet(adObj.getPlatformType(), hawkAdId, adObj.getUnid(), adObj.getSessionId(), typeCode, 1, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    L.e_r("广告已经快要过有效期；当前时间" + System.currentTimeMillis() + " 广告录入时间" + adObj.getLoadedTime() + " 有效时间：" + adObj.getValiedTimeMillis() + "失效时间=" + (System.currentTimeMillis() - adObj.getLoadedTime()));
                    try {
                        EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppGet(-1, hawkAdId, null, null, 1, 0, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adObj = null;
                }
            } else {
                L.e_r("此广告位" + hawkAdId + "没有使用缓冲机制");
                adObj = null;
            }

        }
        return adObj;
    }

    /**
     * Restarts only when neither flag is set, so a start that is still running is not interrupted.
     * The inspector is reopened only after the scheduler counts as started.
     */
    private void monitor() {
        L.i("自监视程序开始检测各部分工作状态");
        if (!(isStared || isStaring)) {
            L.e("发现广告池未启动,正在重新重新启动");
            reStart();
        } else {
            L.i("广告池工作状态良好");
        }

        if (!mInspector.isCheckOpened() && isStared) {
            L.e("发现检查机制未启动,正在重新启动");
            mInspector.openCheck();
        } else {
            L.i("检查机制工作状态良好");
        }
    }

    /**
     * Counts only while starting. For example, with three pools, the third finished mail sets
     * isStared, clears isStaring and opens the inspector.
     */
    private void checkStartCount() {
        if (isStaring || !isStared) {
            if (++startCount >= mAdProvidePoolMap.size()) {
                L.e("首次启动" + startCount + "个广告池,已全部完成");
                isStared = true;
                isStaring = false;

                mInspector.openCheck();
            }
            L.e("已启动" + startCount + "个广告位池,当前共有" + mAdProvidePoolMap.size() + "个广告池");
        }
    }

    /**
     * 追加广告位
     *
     * @param hawkAdUnitId
     */
    public void append(@NonNull String... hawkAdUnitId) {
        // Throws only when nothing was ever started and no ids were remembered. If a start is
        // pending or failed, the new ids are queued instead of started.
        if (hawkAdUnitId.length <= 0) {
            L.e_r("参数为空");
            return;
        }
        if (!isStared && hkunids == null) {
            throw new IllegalStateException("广告池还没有启动,请先调用  new HkAdPool(this).power(...)方法");
        }

        String[] unids;
        int[] adCounts = new int[0];
        String lastStr = hawkAdUnitId[hawkAdUnitId.length - 1];
        if (lastStr.matches(rexpAdCounts)) {
            //最后一个字符串是广告个数
            if (lastStr.matches(rexp)) {
                if (lastStr.matches(rexp2)) {

                    unids = new String[hawkAdUnitId.length - 1];

                    System.arraycopy(hawkAdUnitId, 0, unids, 0, unids.length);

                    // Unlike start, the parsed counts are kept at their own length. start(String,
                    // int) defaults missing entries.
                    adCounts = JsonPraseUtil.getIntArray(lastStr);

                } else {
                    throw new IllegalArgumentException("追加的广告个数" + lastStr + "不符合Json数组格式");
                }
            } else {
                throw new IllegalArgumentException("追加的广告个数" + lastStr + "不符合Json数组格式");
            }

        } else {
            //最后一个字符串不是广告个数
            unids = hawkAdUnitId;

        }


        if (adCounts.length <= 0) {
            adCounts = new int[unids.length];
        }

        // Because of the throw above, the second clause alone is only reached after a completed
        // start. The else branch merges into the remembered lists for reStart. Example: hkunids
        // [a] with counts [2], then append("b", "[3]"), gives [a,b] and [2,3].
        if (isStared || hkunids == null) {
            append(unids, adCounts);
        } else {
            String[] temp = new String[hkunids.length + unids.length];
            System.arraycopy(hkunids, 0, temp, 0, hkunids.length);
            System.arraycopy(unids, 0, temp, hkunids.length, unids.length);
            hkunids = temp;

            int[] tempcounts = new int[this.adCounts.length + adCounts.length];

            System.arraycopy(this.adCounts, 0, tempcounts, 0, this.adCounts.length);
            System.arraycopy(adCounts, 0, tempcounts, this.adCounts.length, adCounts.length);
            this.adCounts = tempcounts;
        }

    }

    /**
     * Starts each appended id right away and reports it like start does. Here missing counts
     * default to -1 and are raised to 1 only inside start(String, int).
     */
    private void append(String[] unids, int[] adCounts) {
        JSONObject jsonObject = new JSONObject();
        int totalqueneSize = 0;
        StringBuilder unidsSb = new StringBuilder();
        for (int i = 0; i < unids.length; i++) {
            int queneSize = -1;
            if (i < adCounts.length) {
                queneSize = adCounts[i];
            }
            try {
                SharedPreferenceUtils.addToSharedPreferences(getContext(), unids[i] + "_typeCode", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (i > 0) {
                    unidsSb.append(",");
                }
                unidsSb.append(unids[i]);
                jsonObject.put(unids[i], queneSize);
                totalqueneSize += queneSize;
            } catch (JSONException e) {
                e.printStackTrace();
            }


            start(unids[i], queneSize);
        }
        try {
            EventTrace.getInstance(getContext(), false).repoEvent(new RepoAppRequest(1, jsonObject, unidsSb.toString(), totalqueneSize));
        } catch (Exception e) {
        }
    }


    /**
     * Receives mails from pools and the config manager and routes them back to the singleton
     * scheduler.
     */
    public static class AdPostMan extends PostMan {
        private AdPoolScheduler mAdPoolScheduler;

        public AdPostMan() {
            mAdPoolScheduler = AdPoolScheduler.getSingleInstance(null);
        }


        @Override
        public void mailBox(Mail mail) {


            // Type 5 and type 111111111 both count as a pool finishing during startup. Type 6
            // restarts the pool of the given unit, and type 1000 carries new config JSON.
            switch (mail.getType()) {
                case 5:
                    /**
                     * 某一个广告源广告填充完毕
                     */
                    providePoolFinished();

                    HawkAdIdBean hawkAdIdBean = (HawkAdIdBean) mail.getCentent();
                    L.e("hawk广告位" + hawkAdIdBean);
                    AdProvidePool adProvidePool = AdPoolScheduler.getSingleInstance(null).mAdProvidePoolMap.get(hawkAdIdBean.getUnitId());
                    if (adProvidePool == null) {
                        L.e("hawk广告位" + hawkAdIdBean.getUnitId() + "还有广告池");
                    } else {
                        L.e_r("hawk广告位" + hawkAdIdBean.getUnitId() + " 未填满,当前总量为" + adProvidePool.surplus());
                    }
                    break;
                case 111111111:
                    /**
                     * 某一个广告源广告填充完毕
                     */
                    providePoolFinished();
                    HawkAdIdBean hawkAdIdBean11 = (HawkAdIdBean) mail.getCentent();
                    L.e_r("hawk广告位" + hawkAdIdBean11.getUnitId() + "已经填满。");
                    break;

                case 6://重新填充
                    HawkAdIdBean hawkAdIdBean1 = (HawkAdIdBean) mail.getCentent();
                    AdPoolScheduler adPoolScheduler = AdPoolScheduler.getSingleInstance(null);
                    // getAdProvidePool creates the pool if the unit was removed or never created.
                    // This relies on the unit still being in hawkAdIdBeans.
                    AdProvidePool adProvidePool1 = adPoolScheduler.getAdProvidePool(hawkAdIdBean1.getUnitId());
                    adProvidePool1.start(0);
                    break;
                case 1000://更新广告位
                    // Runs on ThreadHelper. New config is applied only after the scheduler counts
                    // as started; before that, a not-started scheduler retries its start instead.
                    ThreadHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdPoolScheduler.isStared && !mAdPoolScheduler.isStaring) {
                                String jsonData = (String) mail.getCentent();
                                mAdPoolScheduler.updateConfig(jsonData);
                            } else if (!mAdPoolScheduler.isStared) {
                                mAdPoolScheduler.reStart();
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Counts the finished pool first, so that monitor sees the possibly new isStared value.
         */
        private void providePoolFinished() {
            AdPoolScheduler adPoolScheduler = AdPoolScheduler.getSingleInstance(null);
            adPoolScheduler.checkStartCount();
            adPoolScheduler.monitor();
        }
    }

    /**
     * 监视该缓存池，自己容错
     */
    private Inspector mInspector = new Inspector() {
        // Returns the smallest value above 0 among the non-paused pools' checks and the repeat
        // pool's check, or -2 when every pool is paused. Example: pools return 5 and 3 and the
        // repeat pool returns 4, so the result is 3.
        @Override
        public long check() {
            long quene, mini = -1;
            boolean isRunning = false;
            for (AdProvidePool providePool : mAdProvidePoolMap.values()) {
                if (!providePool.isPause()) {
                    isRunning = true;
                    quene = providePool.check();
                    // The first running pool always replaces the starting -1, and a later pool
                    // replaces a non-positive value.
                    if (mini <= 0 || (quene > 0 && mini > quene)) {
                        mini = quene;
                    }

                }
            }
            quene = AdRepetiPool.getSingleInstance().check();
            if (!isRunning) {
                L.e("所有供给池都已暂停");
                mini = -2;
            } else if (quene > 0) {
                mini = Math.min(mini, quene);
            }

            return mini;
        }

        @Override
        public void checkFinished() {
            for (AdProvidePool providePool : mAdProvidePoolMap.values()) {
                providePool.reFillAd();
            }
        }
    };

    /**
     * 更新了配置。
     */
    private void updateConfig(String jsonData) {
        L.i("更新了配置线程=" + Thread.currentThread().getName());
        // Replaces the whole unit config. Existing pools get their new bean, and pools whose id
        // disappeared are dropped from the map. Removing through the key-set iterator is supported
        // by ConcurrentHashMap.
        hawkAdIdBeans = resolverConfigDate(jsonData);
        Iterator<String> iterator = mAdProvidePoolMap.keySet().iterator();
        while (iterator.hasNext()) {
            String unid = iterator.next();
            if (hawkAdIdBeans.containsKey(unid)) {
                HawkAdIdBean hawkAdIdBean = hawkAdIdBeans.get(unid);
                AdProvidePool adProvidePool = mAdProvidePoolMap.get(unid);
                adProvidePool.updataHawkAd(hawkAdIdBean);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Throws when the softly held context has been collected, so callers wrap it in try/catch and
     * skip that report or preference write.
     */
    public Context getContext() throws Exception {
        Context context = mContextRef.get();

        if (context == null) {
            L.e("getContext==null");
            throw new NullPointerException();
        }
        return context;
    }

    public HawkAdRequest getAdRequest() {
        return adRequest;
    }
}
