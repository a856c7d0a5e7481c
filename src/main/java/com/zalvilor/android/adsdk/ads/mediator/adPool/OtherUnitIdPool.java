/*
 * Keeps a list of native ads loaded for one ad unit, loads new ones and reports what happens to
 * each of them. startLoad(Context, bean, PostMan) must run first: it stores the context, unit id
 * and PostMan, reads the app key, session id and native server URL from AdPoolScheduler, then
 * either takes an ad back from AdRepetiPool or creates a fresh AdObj and passes this pool to
 * OhterIdTactices. The four-argument startLoad stamps the shared ad field through preReprot and
 * loads either from a server endpoint (port type 2) or through a platform adapter (port type 1).
 * successNotify and failedNotify take the outcome: a new ad goes into the list, or into the repeat
 * pool if it is a duplicate, and a Mail goes to the PostMan. check expires ads whose valid time
 * has run out, and each event is reported through EventTrace.
 */
package com.zalvilor.android.adsdk.ads.mediator.adPool;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.BuildConfig;
import com.zalvilor.android.adsdk.ads.event.EventTrace;
import com.zalvilor.android.adsdk.ads.internal.report.RepoDelete;
import com.zalvilor.android.adsdk.ads.internal.report.RepoFailed;
import com.zalvilor.android.adsdk.ads.internal.report.RepoRepeat;
import com.zalvilor.android.adsdk.ads.internal.report.RepoRequest;
import com.zalvilor.android.adsdk.ads.internal.report.RepoSuccess;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.MediatorNativeAd;
import com.zalvilor.android.adsdk.ads.mediator.adPool.repetad.RepeatCheck;
import com.zalvilor.android.adsdk.ads.mediator.adPool.tactices.OhterIdTactices;
import com.zalvilor.android.adsdk.ads.mediator.bean.AdObj;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.Mail;
import com.zalvilor.android.adsdk.ads.mediator.util.notify.PostMan;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAdloader;
import com.zalvilor.android.adsdk.ads.nativ.INativeAdloader;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherUnitIdPool extends BaseAdPool<OtherAdIdBean> implements BaseAdPool
        .AdHolder<AdObj<INativeAdloader>, Integer> {
    /**
     * Key under which the image-URL-mode flag goes into the params map of a mediated load.
     */
    public static String IMG_URL_MODE = "imgurlmode";
    /**
     * Ads ready for use, in the order they were added; getAd reads index 0, and check, remove and
     * surplus all work on this list.
     */
    private List<AdObj<INativeAdloader>> lists;
    private PostMan mPostMan;
    public int adPortType;
    private Context mContext;
    /**
     * The AdObj of the load in progress: preReprot stamps it, request, success and failure events
     * read its session id and type code, and successNotify fills it and appends it to lists.
     */
    private AdObj<INativeAdloader> ad;
    private String mUnitId;
    /**
     * Set only from the "nativeUrl" key of the scheduler's adApi JSON; while it stays empty, each
     * server load fails with INVALID_REQUEST.
     */
    private String serverAdUrl;
    private String cSessionId;
    private String appId;
    private int maxCount = 3;
    /**
     * startTime is set in preReprot and endTime in successNotify; their difference is reported in
     * RepoSuccess as the load duration.
     */
    protected long startTime, endTime;
    private int volume = 10;

    /**
     * Defaults to true and is overwritten from the scheduler's ad request on each mediated load,
     * when that request exists.
     */
    private boolean isImgUrlMode = true;

    /**
     * The list starts empty; context, unit id and PostMan stay null until startLoad(Context, bean,
     * PostMan) runs, so the preference writes in check and getAdFormHolder are skipped before
     * then.
     */
    public OtherUnitIdPool(OtherAdIdBean adPositionBean) {
        super(adPositionBean);
        this.lists = new LinkedList<>();
    }

    @Override
    public long check() {
        // Returns -1 when the list is empty or every ad expired, otherwise the smallest time left.
        // Example: with a valid time of 60000, an ad loaded 45000 ms ago has 15000 left, and one
        // loaded 70000 ms ago has -10000, so it is removed, 2 is stored as the unit's type code,
        // and 15000 is returned.
        long miniContral = -1;
        final long mLoadTimeOut = mAdPositionBean.getValidTimeMillis();

        // A valid time of 0 returns 0 at once, without scanning or expiring anything.
        if (mAdPositionBean.getValidTimeMillis() == 0) {
            return 0;
        }

        // Walking from the end keeps the indices of entries not yet visited valid after remove
        // takes one out.
        for (int i = surplus() - 1; i >= 0; i--) {
            AdObj<INativeAdloader> ad = lists.get(i);
            long countDown = mLoadTimeOut - (System.currentTimeMillis() - ad.getLoadedTime());

            L.i("检测到 " + mAdPositionBean.getPlacementId() + "的一条 " + mAdPositionBean.getName() + "--"
                    + mAdPositionBean.getPriority() + "剩余时间：" + countDown + "毫秒，还剩下广告" + lists.size() + "条");
            if (countDown <= 0) {
                if (mContext != null && mUnitId != null) {
                    SharedPreferenceUtils.addToSharedPreferences(mContext, mUnitId + "_typeCode", 2);
                }
                remove(ad);
                continue;
            }
            miniContral = (miniContral < 0 || miniContral > countDown) ? countDown : miniContral;

        }
        return miniContral;
    }

    /**
     * Matching relies on AdObj.equals against each pooled entry; the outcome depends on how AdObj
     * defines equality.
     */
    @Override
    public boolean isHasRepeat(AdObj ad) {
        for (AdObj<INativeAdloader> obj : lists) {
            if (obj.equals(ad)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up this pool for a unit and must come before the four-argument startLoad.
     */
    public void startLoad(Context mContext, OtherAdIdBean mAdPositionBean, PostMan mPostMan) {
        this.mContext = mContext;
        this.mUnitId = mAdPositionBean.getPlacementId();
        this.mPostMan = mPostMan;

        AdPoolScheduler adPoolScheduler = AdPoolScheduler.getSingleInstance(null);
        // An empty app key is sent as "NIL" in the hawkappid parameter of server requests.
        appId = TextUtils.isEmpty(adPoolScheduler.appKey) ? "NIL" : adPoolScheduler.appKey;
        cSessionId = adPoolScheduler.cssnId;
        String adApi = adPoolScheduler.adApi;
        // adApi is JSON with an optional "nativeUrl". If it is missing or fails to parse,
        // serverAdUrl is not set here, and server loads report a failure and return false.
        if (!TextUtils.isEmpty(adApi)) {
            try {
                JSONObject jo = new JSONObject(adApi);
                if (jo.has("nativeUrl")) {
                    this.serverAdUrl = jo.getString("nativeUrl");
                }
            } catch (JSONException e) {
                L.e_r("parse native server url error");
            }
        }

        // The lookup uses the unit id, the same key under which wipeOutRepetAd parks duplicates,
        // so a parked ad returns to this list without a new request.
        AdObj<INativeAdloader> adObj = AdRepetiPool.getSingleInstance().getAd(this.mAdPositionBean.getUnitId());
        if (adObj != null) {
            this.setAd(adObj);
            log(mAdPositionBean, "去重池中找到一条对应的广告,已重新移动到广告池中");
        } else {
            // A fresh AdObj is created before OhterIdTactices gets this pool, so the later
            // preReprot has an object to stamp.
            this.ad = new AdObj<>();
            new OhterIdTactices(mContext, this, mAdPositionBean);
        }
    }


    /**
     * Returns whether loader.loadAd accepted the request. If loadAd throws, state is still false
     * and the listener gets EXCEPTION. If only the event report throws after a successful loadAd,
     * true is returned and the listener is not told.
     */
    private boolean loadNativeFromServer(Context context, INativeAdloader o, OtherAdIdBean mAdPositionBean, HkNativeAdListener l, String psId) {
        boolean state = false;
        try {
            Context applicationContext = AdPoolScheduler.getSingleInstance(null)
                    .getContext();
            if (!TextUtils.isEmpty(serverAdUrl)) {
                Map<String, Object> params = new HashMap<>();
                params.put("hawkappid", appId);
                params.put("hawkunitId", mAdPositionBean.getPlacementId());
                params.put("appkey", mAdPositionBean.getAppKey());
                params.put("unitIdKey", mAdPositionBean.getUnitId());
                params.put("requestUrl", serverAdUrl);
                params.put("sessionId", psId);
                params.put("cSessionId", cSessionId);
                // The request always carries typeCode "1", whatever type code preReprot stored on
                // the ad.
                params.put("typeCode", String.valueOf(1));
                params.put("serverSdkId", String.valueOf(mAdPositionBean.getPlatformType()));
                state = o.loadAd(applicationContext, params, null, l);
                EventTrace.getInstance(context, false).repoEvent(new RepoRequest(mAdPositionBean.getPlatformType(),
                        mAdPositionBean.getPlacementId(), mAdPositionBean.getUnitId(), ad.getSessionId(),
                        ad.getTypeCode(), false));
            } else {
                L.i("hawk server native request url is null");
                l.onNativeAdFailed(ErrorCode.INVALID_REQUEST);
            }
        } catch (Exception e) {
            L.e(e);
            if (!state) {
                l.onNativeAdFailed(ErrorCode.EXCEPTION);
            }
        }
        return state;
    }

    public boolean startLoad(Context context, INativeAdloader o, final OtherAdIdBean mAdPositionBean, HkNativeAdListener l) {
        boolean state = true;
        // Runs before either branch, so every load gets a new session id, type code and start
        // time, even if it then fails.
        preReprot();


        if (mAdPositionBean.getPortType() == 2) {
            // The ad's session id from preReprot is passed as the request's sessionId, which ties
            // later events to this request.
            state = loadNativeFromServer(context, o, mAdPositionBean, l, ad.getSessionId());
            if (BuildConfig.DEBUG) {
                L.e(true, "repoAdEvent S2S 的广告");
            }
        }

        if (mAdPositionBean.getPortType() == 1) {
            Class clazz = queryPlatClass(mAdPositionBean);
            if (clazz == null) {
                // An unknown platform sends code 111114 with the bean to the PostMan and returns
                // false before any request event is reported.
                notifyAdProvidePool(111114, mAdPositionBean);
                return false;
            }
            // Test device ids come from the scheduler's ad request and are null when there is
            // none.
            List<String> testDevices = AdPoolScheduler.getSingleInstance(context).getAdRequest() != null
                    ? AdPoolScheduler.getSingleInstance(context).getAdRequest().getTestDevices() : null;
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("placementid", mAdPositionBean.getUnitId());
            objectMap.put("appid", mAdPositionBean.getAppKey());
            objectMap.put("deviceIds", testDevices);

            AdPoolScheduler adPoolScheduler = AdPoolScheduler.getSingleInstance(null);
            if (adPoolScheduler != null && adPoolScheduler.adRequest != null) {
                isImgUrlMode = adPoolScheduler.adRequest.isImgUrlMode();
                objectMap.put(IMG_URL_MODE, isImgUrlMode);
            } else {
                log(mAdPositionBean, " HawkAdRequest 为null");
            }
            if (o != null) {
                state = o.loadAd(context, objectMap, clazz, l);
                EventTrace.getInstance(context, false).repoEvent(new RepoRequest(mAdPositionBean.getPlatformType(),
                        mAdPositionBean.getPlacementId(), mAdPositionBean.getUnitId(), ad.getSessionId(),
                        ad.getTypeCode(), false));
            }
        }
        return state;
    }

    private void preReprot() {
        // The session id is a name-based UUID of the current millisecond as text, so two loads in
        // the same millisecond get the same id.
        ad.setSessionId(UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString());
        ad.setPlatformType(mAdPositionBean.getPlatformType());
        // The type code that check or getAdFormHolder stored for this placement is read back here,
        // defaulting to 1 when none was stored.
        int sub = SharedPreferenceUtils.getValueOfSharedPreferences(mContext, mAdPositionBean.getPlacementId() + "_typeCode", 1);
        ad.setTypeCode(sub);
        startTime = System.currentTimeMillis();
    }

    public boolean wipeOutRepetAd(AdObj<INativeAdloader> ale) {

        // An ad without a digest cannot be matched, so it counts as not repeated and goes into the
        // pool.
        if (ale != null && TextUtils.isEmpty(ale.getDegist())) {
            L.i("获取不到" + ale.getPlatformType() + "平台广告的文摘");
            return false;
        }

        RepeatCheck repeatCheck = RepeatCheck.getRepeatCheck();
        if (repeatCheck == null) {
            log(mAdPositionBean, "未启去重检测器 RepeatCheck ");
            return false;
        }
        if (repeatCheck != null && repeatCheck.isHasRepeat(ale)) {

            EventTrace.getInstance(mContext, false).repoEvent(new RepoRepeat(ale.getPlatformType(),
                    ale.getHawkUnid(), ale.getUnid(), ale.getDegist(), false));

            // The duplicate is parked under its unit id, where startLoad(Context, bean, PostMan)
            // can pick it up later.
            AdRepetiPool.getSingleInstance().setAd(ale.getUnid(), ale);
            log(mAdPositionBean, "发现一条重复广告,已添加到去重池中");
            return true;
        }
        return false;
    }

    /**
     * Returns the loader that fits the port type: the server loader for 2, the mediated one for 1,
     * and null for any other.
     */
    public INativeAdloader initNativeLoader(OtherAdIdBean mAdPositionBean) {
        if (mAdPositionBean.getPortType() == 2) {
            return new HawkNativeAdloader();
        }
        if (mAdPositionBean.getPortType() == 1) {
            return new MediatorNativeAd();
        }
        return null;
    }

    /**
     * Appends with no duplicate check; wipeOutRepetAd is the only dedup step, and only
     * successNotify runs it first.
     */
    public void setAd(AdObj<INativeAdloader> ad) {
        L.e(Thread.currentThread().getName() + " 线程setAd 方法");
        lists.add(ad);
    }

    public AdObj<INativeAdloader> getAd() {
        return getAdFormHolder(0);
    }

    @Override
    public AdObj<INativeAdloader> getAdFormHolder(Integer position) {
        // A null position means the first ad.
        if (position == null) {
            position = 0;
        }
        AdObj<INativeAdloader> ale = null;
        // Out of range, for example on an empty list, returns null and stores nothing. In range,
        // it stores 3 as the type code but leaves the ad in the list, so the caller must remove
        // it.
        if (0 <= position && position < lists.size()) {
            ale = lists.get(position);
            if (mContext != null && mUnitId != null) {
                SharedPreferenceUtils.addToSharedPreferences(mContext, mUnitId + "_typeCode", 3);
            }
        }
        return ale;
    }

    public boolean remove(AdObj adObj) {
        L.i("准备移除一条广告" + mAdPositionBean.getPlacementId() + "--" + mAdPositionBean.getName()
                + "--" + mAdPositionBean.getPriority());

        // The delete event is reported only when the ad was actually in the list.
        boolean state = lists.remove(adObj);
        if (state) {
            EventTrace.getInstance(mContext, false).repoEvent(new RepoDelete(adObj.getPlatformType(),
                    adObj.getHawkUnid(), adObj.getUnid(), adObj.getDegist(), false));
        }
        L.e(mAdPositionBean.getPlacementId() + "--" + mAdPositionBean.getName() + "--" + mAdPositionBean
                .getPriority() + " 内移除后还剩广告数：" + surplus());
        return state;
    }

    @Override
    public int surplus() {
        return lists.size();
    }


    /**
     * The Mail carries the code as its type and the payload as its content; it is dropped when no
     * PostMan has been set yet.
     */
    public void notifyAdProvidePool(int erroCode, Object any) {
        Mail m = new Mail();
        m.setType(erroCode);
        m.setCentent(any);
        if (mPostMan != null) {
            mPostMan.send(m);
        }
    }

    /**
     * When isHandler is true, a loaded ad is still kept in the pool but no success Mail is sent;
     * duplicates send 111115 in either case.
     */
    public void successNotify(INativeAdloader minterface, boolean isHandler) {
        OtherAdIdBean otherAdIdBean = mAdPositionBean;
        L.e(otherAdIdBean.getPlacementId() + "----" + otherAdIdBean.getName() + "----" + otherAdIdBean
                .getPriority() + "广告加载成功 撤销了超时任务");
        Object any = null;
        endTime = System.currentTimeMillis();
        if (otherAdIdBean != null) {
            try {
                L.i_r("1/原生广告获取成功,平台:%1$2s", otherAdIdBean.getPlacementId() + "----" + otherAdIdBean.getName()
                        + "----" + otherAdIdBean.getPriority());
                // If getAd throws, any stays null and nothing is stored, though the success event
                // may already be missing too.
                any = minterface.getAd();
                if (ad != null) {
                    // The success event is reported before the content is checked, so a success
                    // with no ad still counts as one.
                    EventTrace.getInstance(mContext, false).repoEvent(new RepoSuccess(otherAdIdBean.getPlatformType(),
                            otherAdIdBean.getPlacementId(), otherAdIdBean.getUnitId(), ad.getSessionId(),
                            endTime - startTime, ad.getTypeCode(), false));
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
        if (any != null) {

            if (ad == null) {
                ad = new AdObj<>();
            }

            // The loaded time set here is what check measures expiry against, and the valid time
            // is copied from the bean.
            ad.setNativeAdloader(minterface)
                    .setDegist(minterface.getDigits())
                    .setLoadedTime(System.currentTimeMillis())
                    .setValiedTimeMillis(otherAdIdBean.getValidTimeMillis())
                    .setUnid(otherAdIdBean.getUnitId())
                    .setHawkUnid(otherAdIdBean.getPlacementId());

            if (wipeOutRepetAd(ad)) {
                notifyAdProvidePool(111115, otherAdIdBean);
            } else {
                setAd(ad);
                if (!isHandler) {
                    // 111111111 tells the PostMan that a new ad has entered this pool.
                    notifyAdProvidePool(111111111, otherAdIdBean);
                } else {
                    L.e("收到了一条" + otherAdIdBean.getPlacementId() + "----" + otherAdIdBean.getName()
                            + "----" + otherAdIdBean.getPriority() + "超时的广告，已添加进广告池备用");
                }
            }
        } else {
            L.e("广告成功但是没有广告内容");
        }

    }

    public void failedNotify(int erroCode, boolean isHandler) {

        L.e(mAdPositionBean.getPlacementId() + "---" + mAdPositionBean.getName() + "---"
                + mAdPositionBean.getPriority() + "广告加载失败  错误码:" + erroCode);

        try {
            // A failure event is reported only while the session-carrying ad exists; the PostMan
            // gets the raw error code only when isHandler is false.
            if (mAdPositionBean != null && ad != null) {
                EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(mAdPositionBean.getPlatformType(),
                        erroCode, mAdPositionBean.getPlacementId(), mAdPositionBean.getUnitId(),
                        ad.getSessionId(), ad.getTypeCode(), false));
            }
            if (!isHandler) {
                notifyAdProvidePool(erroCode, mAdPositionBean);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Maps the platform type to an adapter class; null means no adapter, which the mediated
     * startLoad treats as a failure.
     */
    public Class queryPlatClass(OtherAdIdBean mAdPositionBean) {
        return HawkAdPlatform.getNativeAdapter(mAdPositionBean.getPlatformType());
    }

    public void log(OtherAdIdBean otherAdIdBean, String info) {
        L.e(otherAdIdBean.getPlacementId() + "--" + otherAdIdBean.getName() + "--" +
                otherAdIdBean.getPriority() + "  " + info);
    }
}
