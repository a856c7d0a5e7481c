/*
 * Chooses an ad platform for an interstitial ad unit from a stored configuration, asks the
 * subclass to load it, and moves on to another platform after a timeout or a reported failure.
 * excute stores the context, unit id and ignored platform id, then getPlatform reads the config
 * once through initData and copies the sorted platform list into a working list. getPlatFormClazz
 * picks one entry, and excuteLoad hands it to load and arms a delayed WAITTIME message. The
 * timeout, or a subclass calling onLoadFail, removes that entry from the working list and tries
 * the next; onAdLoaded and onDestory cancel the pending timeout.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.util.AlgUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.DataResolver;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * <p> 对广告平台进行排序、选择、加载
 * <p> 请求超时或失败时切换到下一个平台
 */

public abstract class TacticsInterstitial {

    private static final int SWITCH_PLATFORM = 0x1;
    private static final int PROLAOD = 0x2;
    /**
     * Message code for the per-request timeout; it is the only code sent or handled in this class.
     */
    private static final int WAITTIME = 0x4;

    private Context mContext;
    /**
     * Working copy that loses each failed or timed-out platform; getPlatform refills it from
     * mPlatForms once it is empty.
     */
    private List<PlatFormAlgEntity> mSwitchPlatForms;//用于注册广告平台的筛选
    /**
     * Full sorted list built once by initData; entries leave it only when no adapter class is
     * found for their id.
     */
    private List<PlatFormAlgEntity> mPlatForms;
    /**
     * Platform chosen most recently; the timeout handler reports it, and onLoadFail does nothing
     * until it has been set.
     */
    private PlatFormAlgEntity lastPlatform;
    private String mAdUnid;
    private String json;
    private boolean isReport = false;

    private Integer mPlatformIdShouldIgnored = null;//某个渠道不让加载了

    //广告位配置
    private int mWaitTime;//请求广告超时
    /**
     * Set only when initData succeeds, so the config is parsed once per instance; a failed read is
     * retried on the next getPlatform call.
     */
    private boolean inited;//是否初始化广告等待超时时间和封装平台数据

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, so the timeout runs
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WAITTIME:
                    //重载一条新的平台
                    L.e_r("插屏广告请求超时,请检查网络" + lastPlatform.getName());
                    timeOutFail(lastPlatform);
                    break;
            }
        }
    };

    public void excute(Context context, String adUnitId, Integer platformIdIgnore, int[] otherPlatforms) {
        this.mContext = context;
        this.mAdUnid = adUnitId;
        this.mPlatformIdShouldIgnored = platformIdIgnore;
        getPlatform(otherPlatforms);
    }

    public void excute(Context context, String adUnitId, Integer platformIdIgnore) {
        excute(context, adUnitId, platformIdIgnore, null);
    }

    public void getPlatform(int[] otherPlatforms) {

        //init data
        if (!inited) {
            inited = initData(otherPlatforms);
        }

        // Refill happens both on the first call and after every platform has failed, giving a new
        // round over the same list.
        if (mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0) {
            if (mPlatForms != null) {
                mSwitchPlatForms = cloneOnePlatForms(mPlatForms);//拷贝一条用于选择的平台
            }
        }

        // May be null when nothing can be chosen; excuteLoad then starts no request and arms no
        // timeout.
        PlatFormAlgEntity platFormAlgEntity = getPlatFormClazz();
        excuteLoad(platFormAlgEntity);
    }

    /**
     * 如果有合适的平台,直接发起请求
     */
    private boolean excuteLoad(PlatFormAlgEntity platFormAlgEntity) {
        boolean result = false;
        if (platFormAlgEntity != null) {
            load(platFormAlgEntity);
            if (BuildConfig.DEBUG) {
                L.i("执行广告请求 -->" + platFormAlgEntity.toString());
            }
            L.i_r("已发起广告请求");
            // Clearing first keeps at most one timeout pending, so an earlier request's timer
            // cannot switch away from the new one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(WAITTIME, mWaitTime);
            result = true;
        }
        return result;
    }


    /*********************
     * 具体平台发起请求
     *******************/
    abstract public void load(PlatFormAlgEntity platFormAlgEntity);

    /********************************************************************
     * 后台控制
     *****************************************************************/

    /**
     * 该广告位请求超时
     * 业务上可忽略或者进行上报
     */
    abstract public void onTimeout(PlatFormAlgEntity entity);

    abstract public void onError(@ErrorCode int code);


    /**
     * 后台控制初始化广告位等待时间和是否上报等信息
     */
    private boolean initData(int[] otherPlatforms) {

        boolean result = false;

        //1.get whole data
        json = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");
        if (BuildConfig.DEBUG) {
            L.i("数据 =="+ json);
        }
        //2.check
        if (TextUtils.isEmpty(json)) {
            L.e_r("未找到此应用的数据配置");
            // Reports code 10 when no stored config exists; inited stays false.
            onError(10);
            return result;
        }

        JSONObject platDataObj = JsonPraseUtil.praseJsonStr(json);
        // The value stored under the unit id is itself a JSON string, parsed again below.
        String unitId = JsonPraseUtil.getStr4JsonObj(platDataObj, mAdUnid);
        if (TextUtils.isEmpty(unitId)) {
            L.i_r("广告位ID: " + mAdUnid + " 不存在");
            onError(11);
            return result;
        }
        //3.analyse data
        JSONObject jo = JsonPraseUtil.praseJsonStr(unitId);
        // The wait time is read from config only while still zero; it is then turned into
        // milliseconds, so a waitTime of 5 becomes a 5000 ms timeout, and -3 is clamped to 0 so
        // the timeout is delivered without delay.
        if (mWaitTime == 0) {
            mWaitTime = JsonPraseUtil.getInt4JsonObj(jo, "waitTime");
        }
        mWaitTime = mWaitTime < 0 ? 0 : mWaitTime;
        mWaitTime *= 1000;
        // Any nonzero isReport value turns reporting on; the flag is copied onto each chosen
        // entry.
        isReport = JsonPraseUtil.getInt4JsonObj(jo, "isReport") != 0;
        String platConfs = JsonPraseUtil.getStr4JsonObj(jo, "levSdk");
        if (mPlatForms == null) {
            if (otherPlatforms != null)
                mPlatForms = DataResolver.getOtherPlatFormConfs(platConfs, mAdUnid, otherPlatforms);//没有这个广告平台，后面没法生产广告
            else
                mPlatForms = DataResolver.getOtherPlatFormConfs(platConfs, mAdUnid);//没有这个广告平台，后面没法生产广告
            // Sorting uses the entities' own natural ordering.
            Collections.sort(mPlatForms);
        }
        result = true;
        return result;
    }

    /*******************************************************************************
     * 在广告池中按照算法挑选一个平台
     */
    private PlatFormAlgEntity getPlatFormClazz() {
        PlatFormAlgEntity dynamicRes = null;
        if (mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0) {
            L.i_r("没有找到注册的广告平台");
            return dynamicRes;
        }
        if (BuildConfig.DEBUG) L.i_r("可选择的平台有: " + mSwitchPlatForms.toString());
        // A null result means no usable platform remains once the ignored id is taken into
        // account.
        PlatFormAlgEntity platFormAlgEntry = AlgUtil.priority(mSwitchPlatForms, mPlatformIdShouldIgnored);

        if (platFormAlgEntry == null) {
            L.i_r("没有可用的广告平台，忽略平台:\t" + mPlatformIdShouldIgnored);
            return dynamicRes;
        }

        // Entries with port type 2 skip the adapter lookup and are used as they are.
        if (platFormAlgEntry != null && platFormAlgEntry.getPortType() != 2) {
            Class adapterClazz = HawkAdPlatform.getAdapterClass(platFormAlgEntry.getId());
            platFormAlgEntry.setPlatformClazz(adapterClazz);
            if (BuildConfig.DEBUG) {
                L.i("getPlatFormClazz -->" + platFormAlgEntry.toString() + " " +
                        " adapterClazz=" + adapterClazz);
            }
            // A platform without an adapter is dropped from both lists, so a refill cannot bring
            // it back, and the choice is repeated on the shorter lists.
            if (adapterClazz == null) {
                removePlatForm(mSwitchPlatForms, platFormAlgEntry.getId());
                removePlatForm(mPlatForms, platFormAlgEntry.getId());
                return getPlatFormClazz();
            }
        }
        platFormAlgEntry.setReport(isReport);
        dynamicRes = platFormAlgEntry;
        lastPlatform = platFormAlgEntry;
        L.i_r("选择了平台: " + platFormAlgEntry.getName());
        return dynamicRes;
    }

    /**
     * 超时失败
     */
    private void timeOutFail(PlatFormAlgEntity entry) {
        if (BuildConfig.DEBUG) L.i(" onloadfail 加载失败：" + entry);
        if (entry != null) {
            // The timeout is cleared before onTimeout runs so that excuteLoad can arm a fresh one
            // for the next platform.
            mHandler.removeCallbacksAndMessages(null);
            removePlatForm(mSwitchPlatForms, entry.getId());
            //if need,mark request time out mes
            onTimeout(entry);
            excuteLoad(getPlatFormClazz());
        }
    }

    /**
     * 请求失败
     */
    private void loadFail(PlatFormAlgEntity entry) {
        onLoadFail(entry);
    }


    /********************************************************************
     * broadcast of ad
     *******************************************************************/
    public boolean onLoadFail(PlatFormAlgEntity entry) {
        boolean allFailed = true;
        L.i(" onloadfail 加载失败：" + entry);
        if (lastPlatform != null) {
            mHandler.removeCallbacksAndMessages(null);
            removePlatForm(mSwitchPlatForms, entry.getId());
            PlatFormAlgEntity dynamicRes = getPlatFormClazz();
            allFailed = !excuteLoad(dynamicRes);
        }
        return allFailed;
    }

    /**
     * True when the working list is empty; the next getPlatform call would refill it from the full
     * list.
     */
    public boolean isAllFail() {
        return mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0;
    }

    /**
     * Cancelling the timeout stops a successful load from being treated as a timeout and followed
     * by a switch.
     */
    public void onAdLoaded() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes only the first entry with a matching id; ids of zero or below leave the list
     * unchanged.
     */
    private synchronized void removePlatForm(List<PlatFormAlgEntity> platForms, int id) {
        if (BuildConfig.DEBUG) L.i("移除前的平台" + platForms.toString());
        if (platForms == null || platForms.size() <= 0 || id <= 0)
            return;
        for (Iterator iterator = platForms.iterator(); iterator.hasNext(); ) {
            PlatFormAlgEntity entity = (PlatFormAlgEntity) iterator.next();
            if (entity.getId() == id) {
                iterator.remove();
                break;
            }
        }
        L.i_r("已移除失败平台,当前供选择平台剩余 " + platForms.size() + " 个");
    }

    /**
     * Shallow copy: both lists hold the same entity objects, so setReport and setPlatformClazz
     * calls show up in both.
     */
    private List<PlatFormAlgEntity> cloneOnePlatForms(List<PlatFormAlgEntity> platForms) {
        List<PlatFormAlgEntity> cloneList = new ArrayList<PlatFormAlgEntity>();
        cloneList.addAll(platForms);
        return cloneList;
    }


    /**
     * Cancels the pending timeout so no timeout callback or further load runs after destruction.
     */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
