package com.cyratra.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the news-recommendation SDK: the page the recommendations are for and the
 * placements to fill.
 */
public class TBRecommendationsRequest {

    final String sourceUrl;
    final String sourceType;
    final List<TBPlacementRequest> placements = new ArrayList<>();

    public TBRecommendationsRequest(String sourceUrl, String sourceType) {
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
    }

    public TBRecommendationsRequest addPlacementRequest(TBPlacementRequest placementRequest) {
        placements.add(placementRequest);
        return this;
    }
}
