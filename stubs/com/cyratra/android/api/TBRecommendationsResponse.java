package com.cyratra.android.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the news-recommendation SDK: the placements of one answer, by placement name.
 * The server answers {"placements": [{"name": ..., "list": [{item}, ...]}, ...]}.
 */
public class TBRecommendationsResponse {

    private final HashMap<String, TBPlacement> placementsMap = new HashMap<>();

    static TBRecommendationsResponse parse(String body) throws JSONException {
        TBRecommendationsResponse response = new TBRecommendationsResponse();
        JSONArray placements = new JSONObject(body).getJSONArray("placements");
        for (int i = 0; i < placements.length(); i++) {
            JSONObject placementJson = placements.getJSONObject(i);
            TBPlacement placement = new TBPlacement();
            JSONArray list = placementJson.optJSONArray("list");
            for (int j = 0; list != null && j < list.length(); j++) {
                placement.getItems().add(new TBRecommendationItem(list.getJSONObject(j)));
            }
            response.placementsMap.put(placementJson.getString("name"), placement);
        }
        return response;
    }

    public HashMap<String, TBPlacement> getPlacementsMap() {
        return placementsMap;
    }
}
