/*
 * Turns server-delivered JSON ad configuration into objects the mediator uses, and builds
 * per-platform request parameter maps. A JSON array of platform entries becomes a list of
 * PlatFormAlgEntity. A JSON object keyed by placement id becomes a map of HawkAdIdBean, each
 * holding OtherAdIdBean entries. Both parsers read fields through JsonPraseUtil with the key
 * constants below, attach a name taken from HawkAdPlatform.PlatForms, and can keep only the
 * platform ids listed in an optional filter array. All methods are static and share no state.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.bean.HawkAdIdBean;
import com.zalvilor.android.adsdk.ads.mediator.bean.OtherAdIdBean;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析下发的广告平台配置，并构造各平台的请求参数
 */
public class DataResolver {

    /**
     * Each nested annotation type here only holds string constants. UNIT_KEY is the map key under
     * which the request builders store that platform's unit id. Keys are case-sensitive, so
     * "placementId" and "placementid" are different keys even though several platforms share one
     * of them.
     */
    private @interface Admob {
        String UNIT_KEY = "ad_unit";// 请求的key
        String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";
        String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    }

    private @interface FaceBook {
        String UNIT_KEY = "pubid";
        String BANNER_UNIT = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
        String INTERSTITIAL_UNIT = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    }

    private @interface MoPub {
        String UNIT_KEY = "adUnitId";
        String BANNER_UNIT = "YOUR_MOPUB_BANNER_UNIT_ID";
        String INTERSTITIAL_UNIT = "YOUR_MOPUB_INTERSTITIAL_UNIT_ID";
    }

    private @interface Baidu {
        String UNIT_KEY = "placementId";
    }

    private @interface Intowow {
        String UNIT_KEY = "placementId";
    }

    private @interface Flurry {
        String UNIT_KEY = "placementId";
    }

    private @interface Yandex {
        String UNIT_KEY = "placementId";
    }

    private @interface Smart {
        String UNIT_KEY = "placementId";
    }

    private @interface Inmobi {
        String UNIT_KEY = "placementId";
    }

    private @interface Display {
        String UNIT_KEY = "placementId";
    }

    private @interface Solo {
        String UNIT_KEY = "placementid";
    }

    private @interface Criteo {
        String UNIT_KEY = "placementid";
    }

    private @interface U3K {
        String UNIT_KEY = "placementid";
    }

    /**
     * 平台ID 正整数
     */
    public static final String PLATFORM_TYPE = "id";
    /**
     * 类型
     */
    public static final String AD_TYPE = "type";

    /**
     * unit id
     * 字符串类型
     * 广告位id
     */
    public static final String OTHER_AD_ID = "spaceKey";
    /**
     * appkey
     * 广告平台初始化的id
     */
    public static final String OTHER_APP_KEY = "appKey";
    /**
     * 优先级
     */
    public static final String PRIORITY = "weight";
    /**
     * 重试次数
     */
    public static final String RETRY_COUNT = "retrycount";
    /**
     * 等待时间
     */
    public static final String WAIT_TIME = "waitTime";
    /**
     * 包含其他平台广告位信息的列表
     */
    public static final String OTHER_AD_ID_LIST = "levSdk";
    /**
     * 有效时长
     */
    public static final String OTHER_VALID_TIME = "cacheTime";

    /**
     * 广告平台的融合类型 int 类型
     */
    public static final String AD_PROT_TYPE = "fuseType";


    /**
     * 构造请求横幅广告
     *
     * @return
     */
    public static Map<String, String> requestServerBannerParmer(PlatFormAlgEntity pEntity) {
        // The map holds at most one entry, chosen by the first branch whose platform id equals the
        // entity's id. For example, an ADMOB entity with unid "u1" gives {"ad_unit"="u1"}. An id
        // that matches none of these branches, such as FLURRY or RUVK, returns an empty map.
        Map<String, String> parmer = new HashMap<>();
        if (HawkAdPlatform.PlatForms.ADMOB.id == pEntity.getId()) {
            parmer.put(Admob.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.FACEBOOK.id == pEntity.getId()) {
            parmer.put(FaceBook.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.MOPUB.id == pEntity.getId()) {
            parmer.put(MoPub.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.BAIDU.id == pEntity.getId()) {
            parmer.put(Baidu.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.ADX.id == pEntity.getId()) {
            // ADX sends its unit id under the same key as Admob.
            parmer.put(Admob.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.SOLO.id == pEntity.getId()) {
            parmer.put(Solo.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.CRITEO.id == pEntity.getId()) {
            parmer.put(Criteo.UNIT_KEY, pEntity.getUnid());
        }
        return parmer;
    }

    /**
     * 构造请求插页式广告
     *
     * @return
     */
    public static Map<String, String> requestServerInterstitialParmer(PlatFormAlgEntity pEntity) {
        // Same scheme as the banner builder, but it matches more platforms. An id with no branch
        // still yields an empty map.
        Map<String, String> parmer = new HashMap<>();
        if (HawkAdPlatform.PlatForms.ADMOB.id == pEntity.getId()) {
            parmer.put(Admob.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.FACEBOOK.id == pEntity.getId()) {
            parmer.put(FaceBook.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.MOPUB.id == pEntity.getId()) {
            parmer.put(MoPub.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.BAIDU.id == pEntity.getId()) {
            parmer.put(Baidu.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.ADX.id == pEntity.getId()) {
            parmer.put(Admob.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.RUVK.id == pEntity.getId()) {
            // RUVK entries use the key held by the Intowow holder.
            parmer.put(Intowow.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.FLURRY.id == pEntity.getId()) {
            parmer.put(Flurry.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.YANDEX.id == pEntity.getId()) {
            parmer.put(Yandex.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.SMART.id == pEntity.getId()) {
            parmer.put(Smart.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.INMOBI.id == pEntity.getId()) {
            parmer.put(Inmobi.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.DISPLAY.id == pEntity.getId()) {
            parmer.put(Display.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.SOLO.id == pEntity.getId()) {
            parmer.put(Solo.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.CRITEO.id == pEntity.getId()) {
            parmer.put(Criteo.UNIT_KEY, pEntity.getUnid());
        } else if (HawkAdPlatform.PlatForms.U3K.id == pEntity.getId()) {
            parmer.put(U3K.UNIT_KEY, pEntity.getUnid());
        }
        return parmer;
    }


    public static List<PlatFormAlgEntity> getOtherPlatFormConfs(String hawkAdIdJson, String pHawkPlacementId) {
        // Passing a null filter keeps every platform entry.
        return getOtherPlatFormConfs(hawkAdIdJson, pHawkPlacementId, null);
    }

    /**
     * 获取第三方的广告信息
     *
     * @param hawkAdIdJson
     * @param pHawkPlacementId
     * @param pArrays
     * @return
     */
    public static List<PlatFormAlgEntity> getOtherPlatFormConfs(String hawkAdIdJson, String pHawkPlacementId, int[] pArrays) {
        // If the string does not parse as a JSON array, the parser returns null and the loop below
        // never runs, so the caller gets an empty list.
        return getList4JsonArray(JsonPraseUtil.praseJsonStr2Array(hawkAdIdJson), pHawkPlacementId, pArrays);
    }

    /**
     * 从jsonarray 获取数组
     *
     * @param jsonarray
     * @return
     */
    private static List<PlatFormAlgEntity> getList4JsonArray(JSONArray jsonarray, String pPlacementId, int[] pArrays) {
        List<PlatFormAlgEntity> temp = new ArrayList<>();
        StringBuffer log = new StringBuffer();
        // The null check sits in the loop condition, so a null array ends the loop at once and
        // leaves an empty list.
        for (int i = 0; jsonarray != null && i < jsonarray.length(); i++) {
            JSONObject obj = JsonPraseUtil.getJsonObj4JsonArray(jsonarray, i);
            // If any element is not a JSON object, parsing stops and null is returned. Entries
            // already collected are discarded, so callers must handle both null and an empty list.
            if (obj == null) {
                temp = null;
                return temp;
            }
            // Missing fields fall back to JsonPraseUtil's defaults: 0 for ints and "" for strings.
            int platFormType = JsonPraseUtil.getInt4JsonObj(obj, PLATFORM_TYPE);
            String appkey = JsonPraseUtil.getStr4JsonObj(obj, OTHER_APP_KEY);
            String unitId = JsonPraseUtil.getStr4JsonObj(obj, OTHER_AD_ID);
            int priority = JsonPraseUtil.getInt4JsonObj(obj, PRIORITY);
            int fusionType = JsonPraseUtil.getInt4JsonObj(obj, AD_PROT_TYPE);
            // Every entity also records the placement id passed in, so it can be traced back to
            // the placement it was requested for.
            PlatFormAlgEntity temporaryBean = new PlatFormAlgEntity.Build().setId(platFormType).setAppKey(appkey)
                    .setUnid(unitId).setWeight(priority)
                    .setPortType(fusionType).setHawkUnid(pPlacementId)
                    .build();
            // The name comes from the first enum constant with a matching id. If no constant
            // matches, setName is not called and nothing is added to the log.
            for (HawkAdPlatform.PlatForms platForm : HawkAdPlatform.PlatForms.values()) {
                if (platForm.id == temporaryBean.getId()) {
                    temporaryBean.setName(platForm.name());
                    log.append(platForm.name()).append("  ");
                    break;
                }
            }
            // With a non-empty filter, an entry is kept only if its id is in the filter. For
            // example, filter {1,3} and element ids 1, 2, 3 keep the entries with ids 1 and 3. A
            // null or empty filter keeps every entry.
            if (pArrays != null && pArrays.length > 0) {
                for (int platFormIndex : pArrays) {
                    if (temporaryBean.getId() == platFormIndex) {
                        temp.add(temporaryBean);
                        break;
                    }
                }
            } else {
                temp.add(temporaryBean);
            }
        }
        // The count covers only the kept entries, while the log text lists the name of every
        // matched entry, including ones the filter dropped.
        L.i_r("获取到" + temp.size() + "平台: " + log);
        return temp;
    }

    public static Map<String, HawkAdIdBean> parseHawkAdIdBeanList(String pJsonContent) {
        // Passing a null filter keeps every platform entry.
        return parseHawkAdIdBeanList(pJsonContent, null);
    }

    /**
     * 解析json
     *
     * @param pJsonContent
     * @param pArrays      过滤的平台
     * @return
     */
    public static Map<String, HawkAdIdBean> parseHawkAdIdBeanList(String pJsonContent, int[] pArrays) {
        // Each top-level key is used as the placement id, and its value must be a non-empty JSON
        // object. Any other value is skipped and gets no map entry. An unparsable string yields an
        // empty map, never null.
        Map<String, HawkAdIdBean> temp = new HashMap<>();
        JSONObject _jsonObject = JsonPraseUtil.praseJsonStr(pJsonContent);
        if (_jsonObject != null && _jsonObject.length() > 0) {
            Iterator<String> _keys = _jsonObject.keys();
            while (_keys.hasNext()) {
                String _key = _keys.next();
                // getJsonObj logs an error and returns null when the value is not an object.
                JSONObject _hawkJsonObjects = JsonPraseUtil.getJsonObj(_jsonObject, _key);
                if (_hawkJsonObjects != null && _hawkJsonObjects.length() > 0) {
                    HawkAdIdBean _value = parseHawkAdIdBean(_hawkJsonObjects, _key, pArrays);
                    temp.put(_key, _value);
                }
            }
        }
        return temp;
    }

    /**
     * 解析内部的广告位标示，及包含的列表集合
     *
     * @param adIdJsonObject
     * @return
     */
    static HawkAdIdBean parseHawkAdIdBean(JSONObject adIdJsonObject, String adId, int[] filterInt) {
        // The placement bean itself carries platform type -1, which keeps it apart from the
        // positive ids of its third-party entries.
        HawkAdIdBean adIdBean = new HawkAdIdBean();
        adIdBean.setUnitId(adId);
        final int postion = -1;
        adIdBean.setPlatformType(postion);
        if (adIdJsonObject != null) {
            // Missing "type" or "waitTime" leaves 0.
            int type = JsonPraseUtil.getInt4JsonObj(adIdJsonObject, AD_TYPE);
            int waitTime = JsonPraseUtil.getInt4JsonObj(adIdJsonObject, WAIT_TIME);
            adIdBean.setType(type);
            adIdBean.setTimeOut(waitTime);
            // If "levSdk" is missing or not an array, an error is logged and the bean is returned
            // with no third-party entries and no summary log line.
            JSONArray array = JsonPraseUtil.getJsonArray4Jsonobj(adIdJsonObject, OTHER_AD_ID_LIST);
            StringBuffer log = new StringBuffer();
            if (array != null) {
                for (int index = 0; index < array.length(); index++) {
                    // A non-object element gives null here. Each getter below then catches the
                    // NullPointerException, so the entry's fields become 0 or "" and its platform
                    // id is 0.
                    JSONObject object = JsonPraseUtil.getJsObj4JsonArray(array, index);
                    OtherAdIdBean otherAdIdBean = new OtherAdIdBean();
                    otherAdIdBean.setPlacementId(adIdBean.getUnitId());
                    otherAdIdBean.setPlatformType(JsonPraseUtil.getInt4JsonObj(object, PLATFORM_TYPE));
                    otherAdIdBean.setValidTime(JsonPraseUtil.getInt4JsonObj(object, OTHER_VALID_TIME));
                    otherAdIdBean.setUnitId(JsonPraseUtil.getStr4JsonObj(object, OTHER_AD_ID));
                    otherAdIdBean.setAppKey(JsonPraseUtil.getStr4JsonObj(object, OTHER_APP_KEY));
                    otherAdIdBean.setPriority(JsonPraseUtil.getInt4JsonObj(object, PRIORITY));
                    otherAdIdBean.setPortType(JsonPraseUtil.getInt4JsonObj(object, AD_PROT_TYPE));
                    otherAdIdBean.setReTryCount(0);
                    int _platFormId = otherAdIdBean.getPlatformType();
                    HawkAdPlatform.PlatForms.values();
                    // Only positive ids get a name lookup, and an id with no branch in
                    // getPlatFormName gets "". An id of 0 or less only logs an
                    // IllegalStateException; the entry is still appended if the filter allows it.
                    if (_platFormId > 0) {
                        otherAdIdBean.setName(getPlatFormName(_platFormId));
                        log.append(otherAdIdBean.getName() + "  ");
                    } else {
                        L.e(new IllegalStateException(" 广告的类型: " + _platFormId + "  与平台枚举类的顺序已经不一致"));
                    }
                    // Same filter rule as the list parser: keep an entry only if its id is in a
                    // non-empty filter, otherwise keep all.
                    if (filterInt != null && filterInt.length > 0) {
                        for (int filterIndex : filterInt) {
                            if (_platFormId == filterIndex) {
                                adIdBean.append(otherAdIdBean);
                                break;
                            }
                        }
                    } else {
                        adIdBean.append(otherAdIdBean);
                    }
                }
                // The reported size is counted after filtering, so it can be smaller than the
                // array length.
                L.i_r(adId + "广告位获取到" + adIdBean.getOtherAdIdBeens().size() + "平台: " + log);
            }
        }
        return adIdBean;
    }

    /**
     * 根据平台的id获取名称
     */

    private static String getPlatFormName(int idplatform) {
        // Returns "" when no branch matches, and the first matching branch wins. Ids of constants
        // not compared here, such as SOLO, CRITEO or U3K, therefore get an empty name.
        String name = "";
        if (HawkAdPlatform.PlatForms.ADMOB.id == idplatform) {
            name = HawkAdPlatform.PlatForms.ADMOB.name();
        } else if (HawkAdPlatform.PlatForms.FACEBOOK.id == idplatform) {
            name = HawkAdPlatform.PlatForms.FACEBOOK.name();
        } else if (HawkAdPlatform.PlatForms.MOPUB.id == idplatform) {
            name = HawkAdPlatform.PlatForms.MOPUB.name();
        } else if (HawkAdPlatform.PlatForms.SMAATO.id == idplatform) {
            name = HawkAdPlatform.PlatForms.SMAATO.name();
        } else if (HawkAdPlatform.PlatForms.INMOBI.id == idplatform) {
            name = HawkAdPlatform.PlatForms.INMOBI.name();
        } else if (HawkAdPlatform.PlatForms.ADX.id == idplatform) {
            name = HawkAdPlatform.PlatForms.ADX.name();
        } else if (HawkAdPlatform.PlatForms.BAIDU.id == idplatform) {
            name = HawkAdPlatform.PlatForms.BAIDU.name();
        } else if (HawkAdPlatform.PlatForms.OC.id == idplatform) {
            name = HawkAdPlatform.PlatForms.OC.name();
        } else if (HawkAdPlatform.PlatForms.HAWK.id == idplatform) {
            name = HawkAdPlatform.PlatForms.HAWK.name();
        } else if (HawkAdPlatform.PlatForms.RUVK.id == idplatform) {
            name = HawkAdPlatform.PlatForms.RUVK.name();
        } else if (HawkAdPlatform.PlatForms.FLURRY.id == idplatform) {
            name = HawkAdPlatform.PlatForms.FLURRY.name();
        } else if (HawkAdPlatform.PlatForms.GLISPA.id == idplatform) {
            name = HawkAdPlatform.PlatForms.GLISPA.name();
        } else if (HawkAdPlatform.PlatForms.YANDEX.id == idplatform) {
            name = HawkAdPlatform.PlatForms.YANDEX.name();
        } else if (HawkAdPlatform.PlatForms.MOBVISTA.id == idplatform) {
            name = HawkAdPlatform.PlatForms.MOBVISTA.name();
        } else if (HawkAdPlatform.PlatForms.INMOBI.id == idplatform) {
            name = HawkAdPlatform.PlatForms.INMOBI.name();
        } else if (HawkAdPlatform.PlatForms.DISPLAY.id == idplatform) {
            name = HawkAdPlatform.PlatForms.DISPLAY.name();
        }
        return name;
    }

}
