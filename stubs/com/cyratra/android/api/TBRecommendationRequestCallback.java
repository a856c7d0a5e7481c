package com.cyratra.android.api;

/**
 * Stand-in for the news-recommendation SDK: the answer to fetchRecommendations, on the main
 * thread.
 */
public interface TBRecommendationRequestCallback {

    void onRecommendationsFetched(TBRecommendationsResponse response);

    void onRecommendationsFailed(Throwable throwable);
}
