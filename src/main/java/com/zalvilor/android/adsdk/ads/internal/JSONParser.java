/*
 * Turns server JSON responses into stored settings, native ad objects and analytics reports for
 * the ad SDK. parserInitConfigData reads the init-config response and writes each setting it finds
 * to SharedPreferences. It also builds a compact summary of the per-space platform lists, passes
 * one platform's space keys to initDu, and ends by reporting a RepoConfig event. initDu assembles
 * a JSON string from those keys and hands it by reflection to the init methods of external classes
 * when they are present. parseNativeData and parseDefaultNativeData map ad responses onto
 * NativeData and DefaultNativeData entities; one shared instance runs every parser, each
 * synchronized on it, so only one runs at a time.
 */
package com.zalvilor.android.adsdk.ads.internal;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.entity.DefaultNativeData;
import com.zalvilor.android.adsdk.ads.entity.Image;
import com.zalvilor.android.adsdk.ads.entity.NativeData;
import com.zalvilor.android.adsdk.ads.event.EventTrace;
import com.zalvilor.android.adsdk.ads.internal.report.RepoConfig;
import com.zalvilor.android.adsdk.ads.internal.report.RepoIAClash;
import com.zalvilor.android.adsdk.ads.internal.report.RepoIALoad;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonPraseUtil;
import com.zalvilor.android.adsdk.ads.util.L;
import com.zalvilor.android.adsdk.ads.util.SharedPreferenceUtils;
import com.zalvilor.android.adsdk.ads.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only field is the shared instance; each method works on its arguments, SharedPreferences and
 * the event tracer.
 */
public class JSONParser {

    /**
     * Set on the first getInstance call and never replaced afterwards.
     */
    private static JSONParser sJSONParser;

    /**
     * Synchronized on the class so two first callers cannot each create an instance; every later
     * call returns the same object.
     */
    public static synchronized JSONParser getInstance() {
        if (sJSONParser == null) {
            sJSONParser = new JSONParser();
        }
        return sJSONParser;
    }

    /**
     * Private so getInstance is the only way to obtain the parser.
     */
    private JSONParser() {

    }

    /**
     * Returns the raw space JSON string when the response has code 1 and a non-empty, parseable
     * space object, and an empty string in every other case, including null or empty input and
     * parse errors. Settings are written one by one as they are read, so an exception part way
     * leaves earlier keys stored and later ones untouched. The method still reaches the RepoConfig
     * report at the end because the catch blocks swallow every Throwable.
     */
    public synchronized String parserInitConfigData(String appId, String jsonspacelist, Context context) {
        // reported when the response carries no code
        int code = 10006;
        // Stays null until the first space key is seen, so the report carries null rather than an
        // empty string when no spaces were parsed.
        StringBuilder builder = null;
        // Replaced only when a valid space object is found; otherwise this empty string is what
        // the caller gets back.
        String space = "";
        if (!TextUtils.isEmpty(jsonspacelist)) {
            L.i("以下为完整配置输出：");
            String currentJson = jsonspacelist;
            // Logs the response in pieces of 1000 characters: a 2500-character string is logged as
            // 1000, 1000 and then the last 500. Because the test is length over 1001, a string of
            // exactly 1001 characters is logged in one piece.
            while ((currentJson.length() > 1001)) {
                L.i(currentJson.substring(0, 1000));
                currentJson = currentJson.substring(1000);
            }
            L.i(currentJson);

            try {
                // Malformed JSON throws here and goes to the JSONException handler, leaving code
                // at its default and space empty.
                JSONObject jsonObject = new JSONObject(jsonspacelist);
                List<String> duId = null;
                List<String> video = null;


                if (jsonObject.has("code")) {
                    // optInt gives 0 for a code that is present but not numeric, so the reported
                    // code is then 0 rather than the default.
                    code = jsonObject.optInt("code");

                    // getString also accepts a numeric code, since org.json turns the number 1
                    // into the string "1"; any other value is treated as an error response and
                    // only logged.
                    if ("1".equals(jsonObject.getString("code"))) {
                        // The app id is saved only with a successful response, so a failed fetch
                        // never overwrites the id from the last good config.
                        if (appId != null && !"".equals(appId)) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "app_id", appId);
                        }

                        // getJSONObject throws if data is missing or not an object, which ends
                        // parsing before any setting below is stored.
                        JSONObject jo = jsonObject.getJSONObject("data");

                        if (jo.has("adAnimation")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "adAnimation", jo.getInt("adAnimation"));
                        }

                        if (jo.has("getadUrl")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "getadUrl", jo.getString("getadUrl"));
                        }

                        if (jo.has("repoUrl")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "repoUrl", jo.getString("repoUrl"));
                        }

                        if (jo.has("adSwitch")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "adSwitch", jo.getInt("adSwitch"));
                        }
                        if (jo.has("getadFreq")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "getadFreq", jo.getInt("getadFreq"));
                        }

                        if (jo.has("timeoutCount")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "timeoutCount", jo.getInt("timeoutCount"));
                        }

                        if (jo.has("timeoutTime")) {
                            // The server sends seconds and the value is stored in milliseconds, so
                            // timeoutTime 30 is saved as 30000; timeoutWaitTime and configFreqTime
                            // below get the same conversion.
                            SharedPreferenceUtils.addToSharedPreferences(context, "timeoutTime", jo.getInt("timeoutTime") * 1000);
                        }

                        if (jo.has("timeoutWaitTime")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "timeoutWaitTime", jo.getInt("timeoutWaitTime") * 1000);
                        }

                        if (jo.has("configFreqTime")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "configFreqTime", jo.getInt("configFreqTime") * 1000);
                        }

                        if (jo.has("cssnId")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "cssnId", jo.getString("cssnId"));
                        }
                        if (jo.has("verifykey")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "verifykey", jo.getString("verifykey"));
                        }

                        if (jo.has("keyWord")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "keyWord", jo.getString("keyWord"));
                            // The filter refresh runs right after the new keyWord value is
                            // written, and only when the response includes keyWord.
                            HawkNativeAdapter.updateFilter(context);
                        }

                        if (jo.has("getconfUrls")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "getconfUrls", jo.getString("getconfUrls"));
                        }

                        if (jo.has("space")) {
                            String spaceStr = jo.getString("space");
                            // The space value arrives as a string holding JSON, so it is parsed a
                            // second time; it is accepted only if that gives a non-null object
                            // with at least one key.
                            JSONObject json = JsonPraseUtil.praseJsonStr(spaceStr);
                            if (!TextUtils.isEmpty(spaceStr) && json != null && json.length() > 0) {
                                space = spaceStr;
                                SharedPreferenceUtils.addToSharedPreferences(context, "space", space);
                                // The first-success time is written only while the stored value is
                                // still 0 or below, so it keeps the time of the very first valid
                                // config, while configSuccessTime below is refreshed on every
                                // valid one.
                                if (SharedPreferenceUtils.getValueOfSharedPreferences(context, "configFirstSuccessTime", 0l) <= 0) {
                                    SharedPreferenceUtils.addToSharedPreferences(context, "configFirstSuccessTime", System.currentTimeMillis());
                                }
                                SharedPreferenceUtils.addToSharedPreferences(context, "is_init_config", true);
                                SharedPreferenceUtils.addToSharedPreferences(context, "configSuccessTime", System.currentTimeMillis());
                                // is_init_config, the success times and the app version code are
                                // written only in this branch, so a response without a usable
                                // space never marks the config as initialised.
                                SharedPreferenceUtils.addToSharedPreferences(context, "appVersionCode", Constants.versionCode);

                                L.i_r("Init config success");

                                // Builds the report summary as key:id-spaceKey-weight entries,
                                // with commas between entries of one key and semicolons between
                                // keys. A key k with entries {id 3, spaceKey "a", weight 5} and
                                // {id 7, spaceKey "b", no weight} gives "k:3-a-5,7-b--1", since a
                                // missing weight prints as -1.
                                Iterator<String> keys = json.keys();
                                if (keys != null) {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        if (builder == null) {
                                            builder = new StringBuilder();
                                        } else {
                                            builder.append(";");
                                        }
                                        // The key and colon are appended before levSdk is checked,
                                        // so a space with no usable levSdk still appears, as
                                        // "key:" with nothing after it.
                                        builder.append(key).append(":");
                                        JSONArray levSdk;
                                        JSONObject tempJsonObject;
                                        JSONObject tempKeyObject = json.optJSONObject(key);
                                        // type is read once per space key and decides, below,
                                        // which list that space's matching entries go to.
                                        int type = tempKeyObject == null ? 0 : tempKeyObject.optInt("type");
                                        // Spaces that are not objects or have no non-empty levSdk
                                        // array add nothing further, and the loop moves to the
                                        // next key.
                                        if (tempKeyObject == null || (levSdk = tempKeyObject.optJSONArray("levSdk")) == null || levSdk.length() <= 0)
                                            continue;
                                        for (int i = 0; i < levSdk.length(); i++) {
                                            tempJsonObject = levSdk.getJSONObject(i);
                                            if (tempJsonObject != null) {
                                                // The comma goes before every entry but the first,
                                                // so entries come out as "a,b,c" with no trailing
                                                // separator.
                                                if (i > 0) {
                                                    builder.append(",");
                                                }
                                                int id = tempJsonObject.optInt("id", 0);
                                                builder.append(id);
                                                builder.append("-");
                                                String tempSpaceKey = tempJsonObject.optString("spaceKey", "");
                                                builder.append(tempSpaceKey);
                                                builder.append("-");
                                                builder.append(tempJsonObject.optInt("weight", -1));
                                                // Only entries whose id equals
                                                // HawkAdPlatform.PlatForms.BAIDU.id are collected
                                                // for initDu. duId is created as soon as one
                                                // matches, even when every match goes to the video
                                                // list, so it can be non-null and empty.
                                                if (id == HawkAdPlatform.PlatForms.BAIDU.id) {
                                                    if (duId == null) {
                                                        duId = new ArrayList<>();
                                                    }
                                                    // Spaces of type 6 send their spaceKey to the video
                                                    // list and all other types to duId.
                                                    if (type == 6) {
                                                        if (video == null) {
                                                            video = new ArrayList<>();
                                                        }
                                                        video.add(tempSpaceKey);
                                                    } else {
                                                        duId.add(tempSpaceKey);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Called only when the space object was accepted, and after the
                                // whole loop, so initDu sees every collected key at once; null or
                                // empty lists are handled inside it.
                                initDu(context, duId, video);
                            }
                        }
                        // adApi and reportInterval are read after the space block, so an exception
                        // while handling spaces leaves them unwritten.
                        if (jo.has("adApi")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "adApi", jo.getString("adApi"));
                        }

                        if (jo.has("reportInterval")) {
                            SharedPreferenceUtils.addToSharedPreferences(context, "reportInterval", jo.optInt("reportInterval"));
                        }
                    } else {
                        L.i_r("Init config error response %1$s", jsonspacelist);
                    }
                }
            } catch (JSONException err) {
                // Parse errors are logged with the full response; the Throwable handler below also
                // keeps errors from reflection or preference writes from reaching the caller.
                L.e_r(err, "json parse error: %1$s", jsonspacelist);
            } catch (Throwable t) {
                L.e(t);
            }
        }

        // Runs after every path, including empty input and caught errors, so each call produces
        // one RepoConfig event carrying the summary, or null, and the last code seen.
        EventTrace.getInstance(context, false).repoEvent(new RepoConfig(builder == null ? null : builder.toString(), code));
        return space;
    }

    /**
     * Builds one JSON string from the two key lists and passes it to the static init(Context,
     * String) method of classes looked up by name, so this code compiles and runs without them.
     * With both lists empty or null the string stays empty and nothing is invoked. Any failure,
     * including a missing class, is logged and not rethrown.
     */
    public synchronized void initDu(Context context, List<String> baiduSpace, List<String> videoSpace) {
        try {
            StringBuilder builder = new StringBuilder();
            // With keys ["a","b"] and video ["v"] this builds {"native":
            // [{"pid":"a"},{"pid":"b"}],"video": [{"pid":"v"}]}; with no video keys the native
            // array is followed by a fixed list entry instead.
            if (baiduSpace != null && baiduSpace.size() > 0) {
                builder.append("{\"native\": [");
                for (int i = 0; i < baiduSpace.size(); i++) {
                    // The native array is closed, and the video part written, only when the last
                    // native key is reached, which keeps commas between entries and none after the
                    // last.
                    if (i == (baiduSpace.size() - 1)) {
                        builder.append("{\"pid\":" + "\"" + baiduSpace.get(i) + "\"" + "}");
                        if (videoSpace != null && videoSpace.size() > 0) {
                            builder.append("],\"video\": [");
                            for (int j = 0; j < videoSpace.size(); j++) {
                                if (j == (videoSpace.size() - 1)) {
                                    builder.append("{\"pid\":" + "\"" + videoSpace.get(j) + "\"" + "}");
                                    builder.append("]}");
                                } else {
                                    builder.append("{\"pid\":" + "\"" + videoSpace.get(j) + "\"" + "},");
                                }
                            }
                        } else {
                            builder.append("],\"list\":[{\"pid\":\"150175\"}]}");
                        }

                    } else {
                        builder.append("{\"pid\":" + "\"" + baiduSpace.get(i) + "\"" + "},");
                    }
                }

            } else if (videoSpace != null && videoSpace.size() > 0) {
                // With only video keys the single array goes under the key vedio and no native
                // array is written.
                builder.append("{\"vedio\": [");
                for (int j = 0; j < videoSpace.size(); j++) {
                    if (j == (videoSpace.size() - 1)) {
                        builder.append("{\"pid\":" + "\"" + videoSpace.get(j) + "\"" + "}");
                        builder.append("]}");
                    } else {
                        builder.append("{\"pid\":" + "\"" + videoSpace.get(j) + "\"" + "},");
                    }
                }
            }
            L.i("baidu config str :" + builder.toString());
            // TextUtils.isEmpty takes the builder as a CharSequence, so the reflective calls are
            // skipped when neither list had keys.
            if (!TextUtils.isEmpty(builder)) {
                final String NAME_CLASS_DUADNETWORK = "com.duapps.ad.base.DuAdNetwork";
                final String NAME_CLASS_DUVIDEO = "com.duapps.ad.video.DuVideoAdSDK";
                final String NAME_METHOD_INIT = "init";
                Class clz;
                Method method;
                // If this first class is absent, ClassNotFoundException skips the video call as
                // well, even when video keys exist.
                clz = Class.forName(NAME_CLASS_DUADNETWORK);
                method = clz.getDeclaredMethod(NAME_METHOD_INIT, Context.class, String.class);
                method.invoke(null, context, builder.toString());
                // The video class receives the same combined string, and only when there is at
                // least one video key.
                if (null != videoSpace && videoSpace.size() > 0) {
                    clz = Class.forName(NAME_CLASS_DUVIDEO);
                    method = clz.getDeclaredMethod(NAME_METHOD_INIT, Context.class, String.class);
                    method.invoke(null, context, builder.toString());
                }
            }
        } catch (ClassNotFoundException e) {
            // A missing class is logged by its message only; every other failure, such as a
            // missing method or an exception from init, goes to the general handler.
            L.e(e.getMessage());
        } catch (Throwable th) {
            L.e(th);
        }

    }

    /**
     * Always returns a non-null NativeData; fields absent from the response, or not reached
     * because of a parse error, keep their defaults. Fields are set as they are read, so a
     * JSONException part way returns an object filled up to that point. Only JSONException is
     * caught here.
     */
    public synchronized NativeData parseNativeData(String jsonspacelist) {
        NativeData nativeData = new NativeData();
        if (!TextUtils.isEmpty(jsonspacelist)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonspacelist);
                // The code must be present and equal "1"; otherwise the response is logged and an
                // empty NativeData is returned.
                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray jsonArray;
                    List<String> clickReports;
                    List<String> exposeReports;
                    List<String> loadReports;
                    if (jo.has("clickTarget")) {
                        nativeData.setClickTarget(JsonPraseUtil.getStr4JsonObj(jo, "clickTarget"));
                    }

                    // getJSONArray throws when clickReport is not an array, which ends parsing;
                    // each element is read with getString, so numbers come back in string form.
                    // The loadReport and exposeReport blocks below follow the same pattern.
                    if (jo.has("clickReport")) {
                        jsonArray = jo.getJSONArray("clickReport");

                        if (jsonArray != null) {
                            clickReports = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                clickReports.add(jsonArray.getString(i));
                            }
                        } else {
                            clickReports = null;
                        }
                        nativeData.setClickReport(clickReports);
                    }

                    if (jo.has("loadReport")) {
                        jsonArray = jo.getJSONArray("loadReport");

                        if (jsonArray != null) {
                            loadReports = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                loadReports.add(jsonArray.getString(i));
                            }
                        } else {
                            loadReports = null;
                        }
                        nativeData.setLoadReport(loadReports);
                    }

                    if (jo.has("exposeReport")) {
                        jsonArray = jo.getJSONArray("exposeReport");

                        if (jsonArray != null) {
                            exposeReports = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                exposeReports.add(jsonArray.getString(i));
                            }
                        } else {
                            exposeReports = null;
                        }
                        nativeData.setExposeReport(exposeReports);
                    }

                    // content is optional; without it only the click target and the report lists
                    // are filled.
                    if (jo.has("content")) {
                        JSONObject content = jo.getJSONObject("content");
                        JSONObject iconObj;
                        if (content.has("title")) {
                            nativeData.setTitle(JsonPraseUtil.getStr4JsonObj(content, "title"));
                        }
                        if (content.has("text")) {
                            nativeData.setText(JsonPraseUtil.getStr4JsonObj(content, "text"));
                        }
                        // Each icon entry becomes an Image with width, height and url read through
                        // JsonPraseUtil; an empty array sets an empty list rather than null.
                        // screenshots below are read the same way.
                        if (content.has("icon")) {
                            JSONArray icon = content.getJSONArray("icon");
                            List<Image> images = null;
                            if (icon != null) {
                                images = new ArrayList<>();
                                for (int i = 0; i < icon.length(); i++) {
                                    iconObj = icon.getJSONObject(i);
                                    Image image = new Image();
                                    image.setWidth(JsonPraseUtil.getInt4JsonObj(iconObj, "width"));
                                    image.setHeight(JsonPraseUtil.getInt4JsonObj(iconObj, "height"));
                                    image.setUrl(JsonPraseUtil.getStr4JsonObj(iconObj, "url"));
                                    images.add(image);
                                }
                            }
                            nativeData.setIcon(images);
                        }
                        if (content.has("screenshots")) {
                            JSONArray icon = content.getJSONArray("screenshots");
                            List<Image> images = null;
                            if (icon != null) {
                                images = new ArrayList<>();
                                for (int i = 0; i < icon.length(); i++) {
                                    iconObj = icon.getJSONObject(i);
                                    Image image = new Image();
                                    image.setWidth(JsonPraseUtil.getInt4JsonObj(iconObj, "width"));
                                    image.setHeight(JsonPraseUtil.getInt4JsonObj(iconObj, "height"));
                                    image.setUrl(JsonPraseUtil.getStr4JsonObj(iconObj, "url"));
                                    images.add(image);
                                }
                            }
                            nativeData.setScreenshots(images);
                        }

                        if (content.has("cta")) {
                            nativeData.setCta(JsonPraseUtil.getStr4JsonObj(content, "cta"));
                        }

                        content.has("rating");
                    }

                } else {
                    L.i_r("Init config error response %1$s", jsonspacelist);
                }
            } catch (JSONException e) {
                L.e_r(e, "parse native json error");
            }
        }
        return nativeData;
    }

    /**
     * Returns one DefaultNativeData per object in data.content, in response order, and an empty
     * list when the input is empty, malformed or not a success. On success it also saves the
     * verify key, the time and the whole raw response to preferences. A JSONException part way
     * returns the items parsed so far and skips those preference writes.
     */
    public synchronized List<DefaultNativeData> parseDefaultNativeData(String jsonspacelist, Context context) {
        List<DefaultNativeData> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonspacelist)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonspacelist);
                // A missing or non-numeric code is reported as -1. The RepoIALoad event is sent
                // before the success check, so error responses are reported too, while unparseable
                // JSON is not, since the constructor above throws first.
                int code = jsonObject.optInt("code", -1);
                EventTrace.getInstance(context, false).repoEvent(new RepoIALoad(code));
                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                    NativeData nativeData;
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray jsonArray;
                    JSONObject content;
                    // Stays empty when data has no verifyKey, and that empty value is still saved
                    // below.
                    String verifyKey = "";
                    if (jo.has("verifyKey")) {
                        verifyKey = JsonPraseUtil.getStr4JsonObj(jo, "verifyKey");
                    }
                    if (jo.has("content")) {
                        jsonArray = jo.getJSONArray("content");
                        if (jsonArray != null) {
                            JSONObject tempJsonObject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                tempJsonObject = jsonArray.getJSONObject(i);
                                if (tempJsonObject != null) {
                                    DefaultNativeData data = new DefaultNativeData();
                                    // adId is read before packageName so the clash report below
                                    // can carry it; it stays empty when the item has no adId.
                                    String adId = "";
                                    if (tempJsonObject.has("adId")) {
                                        adId = tempJsonObject.getString("adId");
                                        data.setAdId(adId);
                                    }
                                    if (tempJsonObject.has("packageName")) {
                                        String packageName = tempJsonObject.getString("packageName");
                                        data.setPackageName(packageName);
                                        // An item whose package is already installed is reported
                                        // with a RepoIAClash event but is still parsed and added
                                        // to the list.
                                        if (Utils.isPackageInstall(context, packageName)) {
                                            EventTrace.getInstance(context, false).repoEvent(new RepoIAClash(adId));
                                        }
                                    }
                                    if (tempJsonObject.has("type")) {
                                        data.setType(tempJsonObject.getInt("type"));
                                    }
                                    if (tempJsonObject.has("adType")) {
                                        data.setAdType(tempJsonObject.getInt("adType"));
                                    }
                                    if (tempJsonObject.has("weight")) {
                                        data.setWeight(tempJsonObject.getInt("weight"));
                                    }
                                    // Field names here differ from parseNativeData: desc fills
                                    // text, ctaText fills cta and pic fills screenshots.
                                    if (tempJsonObject.has("materiel")) {
                                        content = tempJsonObject.getJSONObject("materiel");
                                        if (content != null) {
                                            nativeData = new NativeData();
                                            JSONObject iconObj;
                                            if (content.has("title")) {
                                                nativeData.setTitle(JsonPraseUtil.getStr4JsonObj(content, "title"));
                                            }
                                            if (content.has("desc")) {
                                                nativeData.setText(JsonPraseUtil.getStr4JsonObj(content, "desc"));
                                            }
                                            if (content.has("ctaText")) {
                                                nativeData.setCta(JsonPraseUtil.getStr4JsonObj(content, "ctaText"));
                                            }
                                            if (content.has("icon")) {
                                                JSONArray icon = content.getJSONArray("icon");
                                                List<Image> images = null;
                                                if (icon != null) {
                                                    images = new ArrayList<>();
                                                    for (int j = 0; j < icon.length(); j++) {
                                                        iconObj = icon.getJSONObject(j);
                                                        Image image = new Image();
                                                        image.setWidth(JsonPraseUtil.getInt4JsonObj(iconObj, "width"));
                                                        image.setHeight(JsonPraseUtil.getInt4JsonObj(iconObj, "height"));
                                                        image.setUrl(JsonPraseUtil.getStr4JsonObj(iconObj, "url"));
                                                        images.add(image);
                                                    }
                                                }
                                                nativeData.setIcon(images);
                                            }
                                            if (content.has("pic")) {
                                                JSONArray pic = content.getJSONArray("pic");
                                                List<Image> images = null;
                                                if (pic != null) {
                                                    images = new ArrayList<>();
                                                    for (int j = 0; j < pic.length(); j++) {
                                                        iconObj = pic.getJSONObject(j);
                                                        Image image = new Image();
                                                        image.setWidth(JsonPraseUtil.getInt4JsonObj(iconObj, "width"));
                                                        image.setHeight(JsonPraseUtil.getInt4JsonObj(iconObj, "height"));
                                                        image.setUrl(JsonPraseUtil.getStr4JsonObj(iconObj, "url"));
                                                        images.add(image);
                                                    }
                                                }
                                                nativeData.setScreenshots(images);
                                            }

                                            if (content.has("clickTarget")) {
                                                // Unlike the other materiel fields, clickTarget is
                                                // read with getString directly rather than through
                                                // JsonPraseUtil.
                                                nativeData.setClickTarget(content.getString("clickTarget"));
                                            }
                                            data.setMateriel(nativeData);
                                        }
                                    }
                                    // Added even when it carries none of the optional fields, so
                                    // the list holds one item per object entry read.
                                    dataList.add(data);
                                }
                            }
                            // Written only after the whole content array was read without error; a
                            // response without content skips these writes.
                            SharedPreferenceUtils.addToSharedPreferences(context, "defaultNativeSuccess", true);
                            SharedPreferenceUtils.addToSharedPreferences(context, "defaultNativeVerifykey", verifyKey);
                            SharedPreferenceUtils.addToSharedPreferences(context, "defaultNativeTime", System.currentTimeMillis());
                            // The stored string is the full response, not only the content array.
                            SharedPreferenceUtils.addToSharedPreferences(context, "defaultNativeData", jsonspacelist);
                        }
                    }
                } else {
                    L.i_r("Init config error response %1$s", jsonspacelist);
                }
            } catch (JSONException e) {
                L.e_r(e, "parse native json error");
            }
        }
        // The same list instance is returned whether parsing succeeded, partly succeeded or
        // failed.
        return dataList;
    }
}
