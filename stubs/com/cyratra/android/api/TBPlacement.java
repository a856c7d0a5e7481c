package com.cyratra.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the news-recommendation SDK: the items returned for one placement.
 */
public class TBPlacement {

    private final List<TBRecommendationItem> items = new ArrayList<>();

    public List<TBRecommendationItem> getItems() {
        return items;
    }
}
