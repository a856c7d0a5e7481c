/*
 * Chooses which native ad platform to request next and falls back through the rest on failure or
 * timeout. The first excute reads the saved "space" JSON config and finds the entry for the ad
 * unit. From that entry it takes the wait time and report flag and builds a priority-sorted
 * platform list. Each round works on a copy of the list, from which failed platforms are removed.
 * AlgUtil.priority picks from the copy, skipping the ignored id, and a delayed Handler message
 * fires timeOutFail after the wait time. Subclasses make the request in load; callers report
 * success with onAdLoaded and failure with onLoadFail.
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

/**The Strategy for  select ad platform*/
public abstract class NativeAdTactics{
    /**
     * Full sorted list, built once. An entity with no registered adapter is removed from it for
     * good.
     */
    private List<PlatFormAlgEntity> mPlatForms;
    private Context     mContext;
    /**
     * The entity chosen most recently; the timeout handler fails this one.
     */
    private PlatFormAlgEntity lastPlatform;
    private String     json;
    /**
     * Set even when initData fails, so a missing config is not retried. mPlatForms then stays null
     * and no request is ever made.
     */
    private boolean    inited                         = false;
    private boolean    isJoinNextRandomFailed         = false;
    private boolean    isReport                       = false;
    /**
     * Platform id that AlgUtil.priority is told to skip.
     */
    private Integer    mPlatformIdShouldIgnored       = null;

    // 加载广告的等待时间
    private int mWaitTime;
    private String     mAdUnid;
    private List<PlatFormAlgEntity>   mSwitchPlatForms; // 次序队列
    private static final int SWITCH_PLATFORM = 1;
    private static final int PROLAOD         = 2;
    private static final int WAITTIME        = 4;
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs this object, so
     * timeouts run on that thread.
     */
    private Handler mHandler                 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any exception during failover is logged and turned into onError(5).
                case WAITTIME:
                    L.e_r("原生广告请求超时,请检查网络");
                    try {
                        timeOutFail(lastPlatform);
                    } catch (Throwable e) {
                        L.e_r(e);
                        onError(5);
                    }
                    break;
            }
        }
    };

    void ceshi() {

    }

    /**
     * 获取广告信息前的初始化
     */
    public void excute(Context context, String hawkAdUnid, Integer platformid, int[] leves) {
        this.mContext = context;
        mAdUnid = hawkAdUnid;
        mPlatformIdShouldIgnored = platformid;
        getPlatform(leves);
    }

    public void excute(Context context, String hawkAdUnid, Integer platformid) {
        excute(context, hawkAdUnid, platformid, null);
    }

    /**
     * Refills the working queue from the full list whenever it is empty. After every platform has
     * failed, the next call starts a new round over all of them.
     */
    public void getPlatform(int[] leves) {
        if (!inited) {
            initData(leves);
            inited = true;
        }
        if (mSwitchPlatForms == null || mSwitchPlatForms.size() <= 0){
            if (mPlatForms != null) {
                mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
            }
        }
        PlatFormAlgEntity plfClazz = getPlatFormClazz();
        excuteLoad(plfClazz);
    }

    /**
     * 当获取数据配置完成时,执行广告接口方法
     */
    private boolean excuteLoad(PlatFormAlgEntity entity) {
        boolean excute = false;
        if (entity != null) {
            load(entity);
            if (BuildConfig.DEBUG)
                L.i("执行广告请求 -->" + entity.toString());
            excute = true;
            L.i_r("已发起广告请求");
            // 移除之前的超时任务
            mHandler.removeCallbacksAndMessages(null);
            // Only one timeout is pending at a time, because earlier messages are cleared first.
            // mWaitTime is already in milliseconds here.
            mHandler.sendEmptyMessageDelayed(WAITTIME, mWaitTime);
        }
        return excute;
    }

    /**
     * 初始化广告位配置
     */
    private boolean initData(int[] leves) {
        boolean initSuccess = false;

        // Config JSON stored under the "space" key. If it is empty, onError(10) is called; if the
        // unit id is missing from it, onError(11) is called.
        json = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, "space", "");

        if (TextUtils.isEmpty(json)) {
            L.e_r("未找到此应用的数据配置");
            onError(10);
            return initSuccess;
        }

        // 判断广告位ID 是否存在
        String str4JsonObj = JsonPraseUtil.getStr4JsonObj(JsonPraseUtil.praseJsonStr(json), mAdUnid);
        if (TextUtils.isEmpty(str4JsonObj)) {
            L.i_r("广告位ID: " + mAdUnid + " 不存在");
            onError(11);
            return initSuccess;
        }

        JSONObject bannerpraseJsonStr = JsonPraseUtil.praseJsonStr(str4JsonObj);

        /** 获取等待时间 */
        if (mWaitTime == 0){
            int waitTime = JsonPraseUtil.getInt4JsonObj(bannerpraseJsonStr, "waitTime");
            mWaitTime = waitTime;
        }
        // Negative seconds clamp to 0, then seconds become milliseconds. For example, waitTime 5
        // gives a 5000 ms timeout.
        mWaitTime = mWaitTime < 0 ? 0:mWaitTime;
        mWaitTime = mWaitTime * 1000;
        int report = JsonPraseUtil.getInt4JsonObj(bannerpraseJsonStr, "isReport");
        // Any nonzero isReport enables reporting; the flag is copied onto each chosen entity.
        isReport = report == 0 ? false : true;

        /** 解析 等级平台  */
        String algJsonStr = JsonPraseUtil.getStr4JsonObj(bannerpraseJsonStr, "levSdk");

        /** 解析有权限的广告商平台集合 */
        if (mPlatForms!=null){
            // An existing list is kept, so the leves level filter only takes effect when the list
            // is first built.
            initSuccess = true;
            return initSuccess;
        }
        // With levels, DataResolver filters the platforms by them. The resulting list is then
        // sorted by the entities' natural order.
        if (leves!=null) {
            mPlatForms = DataResolver.getOtherPlatFormConfs(algJsonStr,mAdUnid,leves);
        }else {
            mPlatForms = DataResolver.getOtherPlatFormConfs(algJsonStr,mAdUnid);
        }
        // 将集合按优先级排序
        Collections.sort(mPlatForms);
        initSuccess = true;

        return initSuccess;
    }


    /**
     * 根据算法 和权限 获取 可用的平台class信息
     */
    private PlatFormAlgEntity getPlatFormClazz() {
        // Picks the next platform and resolves its native adapter class. When no adapter is
        // registered for its id, the platform is removed from both lists and selection recurses.
        PlatFormAlgEntity platformClazz = null;
        if (mSwitchPlatForms != null && mSwitchPlatForms.size() > 0) {
            if (BuildConfig.DEBUG) {
                L.i_r("可选择的平台有: " + mSwitchPlatForms.toString());
            }
            PlatFormAlgEntity platFormAlgEntity = AlgUtil.priority(mSwitchPlatForms, mPlatformIdShouldIgnored);
            if (platFormAlgEntity == null) {
                L.i_r("没有可用的广告平台，忽略平台:\t" + mPlatformIdShouldIgnored);
            } else {
                Class nativeAdapter;
                if (platFormAlgEntity == null ||
                        platFormAlgEntity.getPortType() != 2) {
                    nativeAdapter = HawkAdPlatform.getNativeAdapter(platFormAlgEntity.getId());
                    platFormAlgEntity.setPlatformClazz(nativeAdapter);
                    if (BuildConfig.DEBUG) {
                        L.i("getPlatFormClazz -->" + platFormAlgEntity.toString() + "  adapterClazz=" + nativeAdapter);
                    }
                    if (nativeAdapter == null) {
                        // 平台无效,重新筛选平台发起请求
                        removePlatForm(mSwitchPlatForms, platFormAlgEntity.getId());
                        removePlatForm(mPlatForms, platFormAlgEntity.getId());
                        platFormAlgEntity = getPlatFormClazz();
                        return platFormAlgEntity;
                    }
                }
                // The report flag and lastPlatform are updated only for an entity that is actually
                // chosen.
                platFormAlgEntity.setReport(isReport);
                lastPlatform = platFormAlgEntity;
                if (BuildConfig.DEBUG)
                    L.i_r("选择了平台: " + platFormAlgEntity.getName());
                platformClazz = platFormAlgEntity;
            }

        } else {
            L.i_r("没有找到注册的广告平台");
        }
        return platformClazz;
    }

    /*** 超时处理 */
    private void timeOutFail(PlatFormAlgEntity algEntity) {
        if (BuildConfig.DEBUG)
            L.i(" onloadfail 加载失败：" + algEntity);
        if (algEntity != null) {
            // Removes the platform from the working queue only, so it can be tried again in a
            // later round. onTimeout runs before the next request is made.
            mHandler.removeCallbacksAndMessages(null);
            removePlatForm(mSwitchPlatForms, algEntity.getId());
            onTimeout(algEntity);
            PlatFormAlgEntity tClazz = getPlatFormClazz();// 选择下一个平台发起请求
            excuteLoad(tClazz);
        }
    }

    /**加载失败时切换到下一个平台*/
    private void loadFail(PlatFormAlgEntity entity){
        onLoadFail(entity);
    }
    /*** 加载失败回调 */
    public boolean onLoadFail(PlatFormAlgEntity algEntity) {
        // Returns true when no further platform could be requested, meaning this failure ends the
        // round. If no platform was ever chosen, it does nothing and returns true.
        boolean lastFailCall = true;
        L.i(" onloadfail 加载失败："+algEntity);
        if (lastPlatform!=null){
            mHandler.removeCallbacksAndMessages(null);
            removePlatForm(mSwitchPlatForms,algEntity.getId());
            PlatFormAlgEntity tClazz = getPlatFormClazz();// 选择下一个平台发起请求
           lastFailCall = !excuteLoad(tClazz);
        }
        return lastFailCall;
    }

    /** 广告加载队列是否全部失败 */
    public boolean isAllFail() {
        // True once the working queue is empty, or if it was never built.
        return mSwitchPlatForms==null || mSwitchPlatForms.size() <= 0;
    }
    /** 广告加载成功回调 */
    public void onAdLoaded(){
        // Cancels the pending timeout; the queue is left unchanged.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*** 移除某个集合中制定id的平台 */
    private synchronized void removePlatForm(List<PlatFormAlgEntity> data, int id) {
        if (BuildConfig.DEBUG)
            L.i("移除前的平台"+data.toString());
        // Ids of 0 or below are ignored, and only the first matching entry is removed.
        if (data == null || data.size() <=0 || id <=0){
            return;
        }
        for (Iterator iterator = data.iterator(); iterator.hasNext();){
            PlatFormAlgEntity next = (PlatFormAlgEntity) iterator.next();
            if (next.getId() == id){
                iterator.remove();
                break;
            }
        }
        L.i_r("已移除失败平台,当前供选择平台剩余 "+data.size()+" 个");
    }
    /** 复制平台集合 */
    private List<PlatFormAlgEntity> cloneOnePlatForms(List<PlatFormAlgEntity> mPlatForms) {
        // Shallow copy, so removals from the queue leave mPlatForms intact. The entities are
        // shared, though, so setPlatformClazz and setReport changes show in both lists.
        List<PlatFormAlgEntity> copy = new ArrayList<PlatFormAlgEntity>();
        copy.addAll(mPlatForms);
        return copy;
    }
    /**销毁对象时在 handler集合中对所有消息和回调进行移除*/
    public void onDestory() {
        // Clears any pending timeout, so timeOutFail cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 发起广告请求
     */
    public abstract void load(PlatFormAlgEntity entity);

    /**
     * 当广告加载超过规定时间是回调该方法,放弃当前平台轮询下一个平台
     */
    public abstract void onTimeout(PlatFormAlgEntity entity);

    /**
     * 处理错误
     * @param errorCode  返回失败错误码.
     * @see com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode
     */
    public abstract void onError(@ErrorCode int errorCode);

}
