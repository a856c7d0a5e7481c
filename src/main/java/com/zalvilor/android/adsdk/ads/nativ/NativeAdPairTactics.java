/*
 * Chooses ad platforms for one placement from configuration held in shared preferences and starts
 * up to a configured number of concurrent requests through the abstract load, reporting
 * configuration problems through the abstract onError. startLoad reads the configuration on its
 * first call only, then resets a working copy of the platform list and a cursor, and calls
 * loadNative once per concurrent slot. Each call takes the next platform from the sorted full
 * list. A subclass reports a platform's failure through onLoadFail, which drops it from the
 * working copy and starts the next platform, while isAllFail tells whether the working copy is
 * empty.
 */
package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.DataResolver;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.AdapterUtils;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class NativeAdPairTactics {
    private String placementId;
    /**
     * 是否初始化
     */
    private volatile boolean inited = false;
    /**
     * 并发配对的个数
     */
    private int mPairCount;
    /**
     * 请求等待时间，配置中单位为 s，保存为 ms
     */
    private int mWaitTime;
    /**
     * 所有的平台配置数据
     */
    private List<PlatFormAlgEntity> mPlatForms;
    /**
     * 复制一份平台数据
     * 如果某个平台请求失败，则将它移除
     */
    private volatile List<PlatFormAlgEntity> mSwitchPlatForms;
    /**
     * 轮询平台的指针
     */
    private volatile int index = 0;
    private boolean isReport = false;

    private Context mContext;

    public NativeAdPairTactics(Context context, String placementId) {
        mContext = context;
        this.placementId = placementId;
    }


    /**
     * On either lookup failure it calls onError with no platform and returns, leaving mPlatForms
     * null; startLoad still marks the instance inited, so the configuration is not read again.
     */
    private void initData() {
        String str = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");
        L.i("数据 ==" + str);
        if (TextUtils.isEmpty(str)) {
            L.e_r("未找到此应用的数据配置");
            onError(null, 10);
            return;
        }
        String dataById = JsonPraseUtil.getStr4JsonObj(JsonPraseUtil.praseJsonStr(str), placementId);
        if (TextUtils.isEmpty(dataById)) {
            L.i_r("广告位ID: " + placementId + " 不存在");
            onError(null, 11);
            return;
        }
        JSONObject dataByIdObj = JsonPraseUtil.praseJsonStr(dataById);

        // The configured wait is in seconds: negatives clamp to 0, then the value is stored in ms,
        // so 3 becomes 3000.
        if (mWaitTime == 0) {
            mWaitTime = JsonPraseUtil.getInt4JsonObj(dataByIdObj, "waitTime");
        }

        mWaitTime = mWaitTime < 0 ? 0 : mWaitTime;
        mWaitTime *= 1000;

        mPairCount = JsonPraseUtil.getInt4JsonObj(dataByIdObj, "conCount");

        // Any nonzero isReport value counts as true.
        isReport = JsonPraseUtil.getInt4JsonObj(dataByIdObj, "isReport") == 0 ? false : true;

        // A concurrency below 1 becomes 1, so startLoad always makes at least one loadNative call.
        if (mPairCount <= 0) {
            mPairCount = 1;
        }
        String levsdk = JsonPraseUtil.getStr4JsonObj(dataByIdObj, "levSdk");

        // The list is built once and sorted by the entities' natural order, which sets the order
        // the cursor hands platforms out in.
        if (mPlatForms == null) {
            mPlatForms = DataResolver.getOtherPlatFormConfs(levsdk, placementId);
            Collections.sort(mPlatForms);
        }
    }

    public void startLoad() {
        if (!inited) {
            initData();
            inited = true;
        }
        // A fresh working copy and cursor for each load, so platforms removed during an earlier
        // load are eligible again.
        mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
        index = 0;
        L.i_r("发起并行请求" + mPairCount + "个平台");
        // With concurrency 2 and three platforms, the first two start now and the third only when
        // onLoadFail asks for another.
        for (int i = 0; i < mPairCount; i++) {
            loadNative();
        }

    }

    /**
     * Once the cursor is exhausted no platform is returned and nothing happens; a platform without
     * an adapter goes to onError instead of load.
     */
    private synchronized void loadNative() {
        PlatFormAlgEntity _platFormAlgEntity = getPlatFormAlgEntity();
        if (_platFormAlgEntity != null) {

            HawkNativeAdapter hawkNativeAdapter = AdapterUtils.getNativeAdapter(_platFormAlgEntity);
            _platFormAlgEntity.setReport(isReport);

            if (hawkNativeAdapter != null) {
                _platFormAlgEntity.setHawkNativeAdapter(hawkNativeAdapter);
                load(_platFormAlgEntity);
            } else {
                onError(_platFormAlgEntity, 20);
            }
        }
    }

    /**
     * A null platform skips the removal but still advances the cursor to start another platform.
     */
    public synchronized void onLoadFail(PlatFormAlgEntity platFormAlgEntity) {

        if (BuildConfig.DEBUG) {
            L.i(" onloadfail 加载失败：" + platFormAlgEntity);
        }
        //将失败的平台移除
        if (platFormAlgEntity != null) {
            removePlatForm(mSwitchPlatForms, platFormAlgEntity.getId());
        }

        //选出下一个平台发起请求
        loadNative();
    }

    /**
     * Also true before the first startLoad, while the working copy is still null.
     */
    public synchronized boolean isAllFail() {

        return mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0;
    }

    /**
     * 轮巡平台
     */
    private synchronized PlatFormAlgEntity getPlatFormAlgEntity() {
        // Reads the full list, not the working copy; because the cursor only moves forward, each
        // platform is handed out at most once per load, and null comes back once index reaches the
        // list size.
        try {
            if (mPlatForms != null && mPlatForms.size() > 0) {
                if (index < mPlatForms.size()) {
                    PlatFormAlgEntity platFormAlgEntity = mPlatForms.get(index);
                    index++;
                    return platFormAlgEntity;

                }
            }
        } catch (Throwable e) {
            L.e(e);
            return null;
        }
        return null;
    }


    /**
     * 移除对应平台
     */
    private synchronized void removePlatForm(List<PlatFormAlgEntity> platForms, int id) {
        if (BuildConfig.DEBUG) {
            L.i("移除前的平台" + platForms.toString());
        }

        if (platForms == null || platForms.size() <= 0) {
            return;
        }

        // Ids at or below zero are ignored, so such entries stay in the working copy.
        if (id <= 0) {
            return;
        }

        Iterator<PlatFormAlgEntity> iterator = platForms.iterator();
        while (iterator.hasNext()) {
            PlatFormAlgEntity platFormAlgEntity = iterator.next();
            // Only the first entry with that id is removed.
            if (platFormAlgEntity.getId() == id) {
                iterator.remove();
                break;
            }
        }
        L.i_r("已移除失败平台,当前供选择平台剩余 " + platForms.size() + " 个");
    }

    /**
     * 复制一份平台数组，
     */
    private List<PlatFormAlgEntity> cloneOnePlatForms(List<PlatFormAlgEntity> platForms) {
        // The new list holds the same entity objects, so an adapter or ad set on an entity is
        // visible through both lists; a null source gives an empty list, which isAllFail reads as
        // all failed.
        List<PlatFormAlgEntity> newPlatForms = new ArrayList<PlatFormAlgEntity>();
        if (platForms != null) {
            newPlatForms.addAll(platForms);
        }
        return newPlatForms;
    }


    /**
     * Called with the platform's adapter already attached to the entity.
     */
    public abstract void load(PlatFormAlgEntity _platFormAlgEntity);

    /**
     * The platform is null for configuration errors found while reading the configuration.
     */
    public abstract void onError(PlatFormAlgEntity platFormAlgEntity, @ErrorCode int errorCode);

    /**
     * In milliseconds; zero until the configuration has been read.
     */
    public int getWaitTime() {
        return mWaitTime;
    }

}
