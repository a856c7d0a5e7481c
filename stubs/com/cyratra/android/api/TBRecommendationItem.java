package com.cyratra.android.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the news-recommendation SDK: one recommended item. Every field of the item is
 * kept as text, e.g. "name", "url" and "thumbnail" (a JSON array of {"url": ...}).
 */
public class TBRecommendationItem {

    private final HashMap<String, String> extraDataMap = new HashMap<>();

    TBRecommendationItem(JSONObject item) {
        Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            extraDataMap.put(key, String.valueOf(item.opt(key)));
        }
    }

    public HashMap<String, String> getExtraDataMap() {
        return extraDataMap;
    }

    /**
     * The first thumbnail's url, or null when there is none.
     */
    public String getThumbnailUrl() {
        try {
            return new JSONArray(extraDataMap.get("thumbnail")).getJSONObject(0).optString("url");
        } catch (Exception e) {
            return null;
        }
    }
}
