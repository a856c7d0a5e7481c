/*
 * Picks ad platforms for one rewarded-video placement and tries them one at a time. On the first
 * startLoad it reads the placement's config from shared preferences: the wait time, conCount, the
 * report flag and a sorted platform list. Each startLoad copies that list into a working set and
 * resets the cursor. loadNative takes the next platform by cursor, attaches an adapter and passes
 * it to the subclass's load. A failure reported through onLoadFail removes that platform from the
 * working set and tries the next one, and isAllFail reports when the working set is empty.
 */
package com.zalvilor.android.adsdk.ads.tatics;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseRewardVedioAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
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

public abstract class RewardVedioAdTactics {
    private Context mContext;
    //当前广告位id
    private String placementId;
    //是否初始化
    private volatile boolean inited = false;
    //平台列表
    private List<PlatFormAlgEntity> mPlatForms;
    //配置中的 conCount，最小为 1
    private int mPairCount;
    //开始之前的等待时间
    private int mWaitTime;
    //平台适配器切换变量
    private volatile int index = 0;
    //最终选择的平台列表
    private volatile List<PlatFormAlgEntity> mSwitchPlatForms;
    /**
     * Set from the config's "isReport" field (any nonzero value is true) and copied onto each
     * chosen platform entity before it is loaded.
     */
    private boolean isReport = false;

    public RewardVedioAdTactics(Context context, String placementId) {
        mContext = context;
        this.placementId = placementId;
    }

    /**
     * 根据广告位id 跟本地存储的数据 进行数据的初始化
     */
    private void initData() {
        // The whole app config is one JSON string stored under "space". If it is missing, onError
        // gets code 10 and every field keeps its default, so mPlatForms stays null and later loads
        // find no platform.
        String appInfo = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");
        L.i("数据 ==" + appInfo);
        if (TextUtils.isEmpty(appInfo)) {
            L.e_r("未找到此应用的数据配置");
            onError(null, 10);
            return;
        } else {
            String placementInfo = JsonPraseUtil.getStr4JsonObj(JsonPraseUtil.praseJsonStr(appInfo), placementId);

            if (TextUtils.isEmpty(placementInfo)) {
                L.i_r("广告位ID: " + placementId + " 不存在");
                onError(null, 11);
                return;
            }
            JSONObject adInfoObj = JsonPraseUtil.praseJsonStr(placementInfo);
            // A wait time that is already nonzero is kept; otherwise it comes from the config. It
            // is then clamped at 0 and turned from seconds into ms, so waitTime 3 becomes 3000.
            // initData runs once per instance, so the scaling is never applied twice.
            if (mWaitTime == 0) {
                mWaitTime = JsonPraseUtil.getInt4JsonObj(adInfoObj, "waitTime");
            }

            mWaitTime = mWaitTime < 0 ? 0 : mWaitTime;
            //以毫秒为单位
            mWaitTime *= 1000;

            mPairCount = JsonPraseUtil.getInt4JsonObj(adInfoObj, "conCount");
            isReport = (JsonPraseUtil.getInt4JsonObj(adInfoObj, "isReport") != 0) ? true : false;
            if (mPairCount <= 0) {
                mPairCount = 1;
            }

            String levSdkStr = JsonPraseUtil.getStr4JsonObj(adInfoObj, "levSdk");

            // The platform list is built only once and sorted by PlatFormAlgEntity's own ordering;
            // later loads reuse it.
            if (mPlatForms == null) {
                mPlatForms = DataResolver.getOtherPlatFormConfs(levSdkStr, placementId);
                Collections.sort(mPlatForms);
            }

        }
    }

    /**
     * 拉取数据的开始 先初始化数据 然后进行加载
     */
    public void startLoad() {
        // inited is set even when initData failed, so a bad config is never re-read by this
        // instance.
        if (!inited) {
            initData();
            inited = true;
        }
        // Each round gets a fresh copy, so removals never touch mPlatForms; index goes back to 0
        // so selection restarts at the first sorted platform.
        mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
        index = 0;
        loadNative();

    }

    /**
     * Does nothing when the cursor is exhausted; no error is raised, so callers check isAllFail. A
     * platform with no adapter triggers onError with code 20, and the next platform is not tried
     * automatically.
     */
    private synchronized void loadNative() {
        PlatFormAlgEntity algEntity = getPlatFormAlgEntity();
        if (algEntity != null) {
            BaseRewardVedioAdapter adapter = AdapterUtils.getRewardVedioAdapter(algEntity);
            algEntity.setReport(isReport);
            if (adapter != null) {
                algEntity.setRewardVedioAdapter(adapter);
                load(algEntity);
            }else {
                onError(algEntity, 20);
            }

        }

    }

    /**
     * 每当一个平台数据拉取失败 将继续进行拉取数据  直到选完最后一个平台
     *
     * @param algEntity
     */
    public synchronized void onLoadFail(PlatFormAlgEntity algEntity) {
        if (BuildConfig.DEBUG) {
            L.i(" onloadfail 加载失败："+algEntity);
        }
        // A null entity skips the removal but still advances to the next platform.
        if (algEntity != null)
            removePlatForm(mSwitchPlatForms, algEntity.getId());
        loadNative();
    }

    /**
     * 排序完的平台 已经无法再进行重试 -->所有的平台全部都失败
     */
    public synchronized boolean isAllFail() {
        // True before the first startLoad, when the working set is still null, and once every
        // platform has been removed.
        return mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0;
    }

    private synchronized PlatFormAlgEntity getPlatFormAlgEntity() {
        PlatFormAlgEntity ret = null;
        try {
            // Walks the full sorted mPlatForms by cursor, not the working copy. With 3 platforms
            // it returns entries 0, 1 and 2, then null.
            if (mPlatForms != null && mPlatForms.size() > 0 && index < mPlatForms.size()) {
                ret = mPlatForms.get(index);
                ++index;
            }
        } catch (Throwable e) {
            L.e(e);
        }
        return ret;
    }

    private synchronized void removePlatForm(List<PlatFormAlgEntity> mSrcPlatForm, int platFormId) {
        if (BuildConfig.DEBUG) {
            L.i("移除前的平台" + mSrcPlatForm.toString());
        }
        // Ids of 0 or below are never removed, and only the first entry with a matching id is
        // dropped.
        if (mSrcPlatForm != null && mSrcPlatForm.size() > 0 && platFormId > 0) {
            Iterator<PlatFormAlgEntity> iterator = mSrcPlatForm.iterator();
            while (iterator.hasNext()) {
                PlatFormAlgEntity entity = iterator.next();
                if (entity.getId() == platFormId) {
                    iterator.remove();
                    break;
                }
            }
            L.i_r("已移除失败平台,当前供选择平台剩余 " + mSrcPlatForm.size() + " 个");
        }
    }

    private List<PlatFormAlgEntity> cloneOnePlatForms(List<PlatFormAlgEntity> oldData) {
        // Copies references only: the working set shares the same entity objects, which loadNative
        // updates. A null source gives an empty list.
        List<PlatFormAlgEntity> newData = new ArrayList<>();
        // 配置缺失时平台列表为空
        if (oldData != null) {
            newData.addAll(oldData);
        }
        return newData;
    }


    /**
     * In ms once startLoad has run; 0 before that.
     */
    public int getWaitTime() {
        return mWaitTime;
    }

    /**
     * 使用选中的平台进行加载
     *
     * @param algEntity
     */
    public abstract void load(PlatFormAlgEntity algEntity);

    /**
     * 出错时回调 errorCode 为错误码
     *
     * @param algEntity
     */
    public abstract void onError(PlatFormAlgEntity algEntity,@ErrorCode int errorCode);
}
