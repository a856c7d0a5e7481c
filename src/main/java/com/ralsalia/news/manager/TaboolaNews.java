/*
 * Fetches top-news recommendations from the Taboola API for one placement and turns them into
 * NewsItem objects. init2 initialises the shared API with the application context and a country
 * taken from cloud config, setConfig stores the placement name, and loadNews builds a request for
 * that placement and hands the converted list, or an error message, to the caller's callback from
 * inside the API's callback. setConfig has to run before loadNews, which otherwise throws; init2
 * relies on NewsApplication.setContext having run.
 */
package com.ralsalia.news.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.cyratra.android.api.TBPlacement;
import com.cyratra.android.api.TBPlacementRequest;
import com.cyratra.android.api.TBRecommendationItem;
import com.cyratra.android.api.TBRecommendationRequestCallback;
import com.cyratra.android.api.TBRecommendationsRequest;
import com.cyratra.android.api.TBRecommendationsResponse;
import com.cyratra.android.api.TaboolaApi;
import com.ralsalia.cloudconfig.config.CloudsConfigManager;
import com.ralsalia.news.Constant.TaboolaConstant;
import com.ralsalia.news.app.NewsApplication;
import com.ralsalia.news.module.NewsItem;
import com.ralsalia.spacebase.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 加载来自taboola的新闻实例
 */
public class TaboolaNews implements INews<NewsItem, String> {

    /**
     * Used twice: to build the request and to find the matching entry in the response's placement
     * map, so both lookups use the same name.
     */
    private String placement;

    @Override
    public void setConfig(String placement) {
        this.placement = placement;
    }

    @Override
    public void loadNews(final CallBack<NewsItem> callBack) {
        // 检查是否已经设置了placement
        if (TextUtils.isEmpty(placement)) {
            // A null or empty placement fails immediately, before any request is sent, and no
            // callback method is called.
            throw new IllegalStateException("喂！给我设置taboola的Topnews的placement啊！！！！！！！！！！");
        }

        // 设置request参数
        TBPlacementRequest placementRequest = new TBPlacementRequest(placement, 5).setThumbnailSize(400, 300).setTargetType("mix");
        TBRecommendationsRequest recommendationRequest = new TBRecommendationsRequest(TaboolaConstant.TABOOLA_FETCHING_URL, "text").addPlacementRequest(placementRequest);

        // The item loop below reads "thumbnail", "name" and "url" from each item's extra data map;
        // this property is set on the shared API instance on every call, before the fetch.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("enableFullRawDataResponse", "true");
        TaboolaApi.getInstance().setExtraProperties(hashMap);

        // 发送recommendation请求
        TaboolaApi.getInstance().fetchRecommendations(recommendationRequest, new TBRecommendationRequestCallback() {
            @Override
            public void onRecommendationsFetched(TBRecommendationsResponse tbRecommendationsResponse) {

                // One NewsItem is appended per recommendation item, in the order the response
                // lists them.
                List<NewsItem> list = new ArrayList<>();
                // The lookup uses the configured placement field, not the local variable that
                // shadows it. If the placement is missing, onError is called.
                TBPlacement placement = tbRecommendationsResponse.getPlacementsMap().get(TaboolaNews.this.placement);

                // A response without an entry for the configured placement is reported as
                // "placement not found" rather than as an empty success.
                if (placement != null) {
                    List<TBRecommendationItem> items = placement.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        HashMap<String, String> extraDataMap = items.get(i).getExtraDataMap();

                        // Stays null if the thumbnail entry is missing or does not parse; the
                        // exception is only printed and the item is still added without a
                        // thumbnail.
                        String urlTag = null;

                        try {
                            // Takes the "url" field of the first object in the thumbnail JSON
                            // array, e.g. a value of [{"url":"u"}] gives "u"; optString returns an
                            // empty string when that field is absent.
                            urlTag = new JSONArray(extraDataMap.get("thumbnail")).getJSONObject(0).optString("url");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.logDebug("Taboola","onRecommendationsFetched item: "+i+" : "+extraDataMap.get("name") +" : "+ urlTag + "\n : " +extraDataMap.get("url"));

                        // The link is stored unmodified; NewsRecycleAdapter strips one pair of
                        // surrounding double quotes before opening it.
                        list.add(new NewsItem().setThumbnailUrl(urlTag)
                                .setTitle(extraDataMap.get("name"))
                                .setUrl(extraDataMap.get("url")));
                    }

                    // An empty result is reported through onError.
                    if (callBack != null && !CollectionUtils.isEmpty(list)) {
                        // With a null callback the result is dropped; a non-null callback gets
                        // exactly one of onSuccess or onError per response.
                        callBack.onSuccess(list);
                    } else if (callBack != null) {
                        callBack.onError("no recommendations");
                    }
                } else if (callBack != null) {
                    callBack.onError("placement not found");
                }
            }

            @Override
            public void onRecommendationsFailed(Throwable throwable) {
                LogUtils.logInfo("Taboola", "onRecommendationsFailed  %s", throwable.getMessage());
                // The throwable's message, possibly null, is passed straight to the caller as the
                // error text.
                callBack.onError(throwable.getMessage());
            }
        });
    }

    @Override
    public void init2() {

        // The country code comes from the cloud config key weather_topnews_country and is passed
        // to the API's init along with the context.
        String country = CloudsConfigManager.getInstance().getStringConfig("weather_topnews_country");

        TaboolaApi.getInstance().init(NewsApplication.getContext(), country, "YOUR_TABOOLA_API_KEY");
    }
}
