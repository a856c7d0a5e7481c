package com.cyratra.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyratra.android.global_components.network.url_components.MutableUrl;
import com.cyratra.android.global_components.network.url_components.UrlParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the news-recommendation SDK's API entry: fetches recommendations (name, url,
 * thumbnail per item) with a GET on HOST/recommendations. The host is the system property
 * "news.api.host", so a run can point it at this machine.
 */
public class TaboolaApi {

    private static final String DEFAULT_HOST = "https://api.cyratra.com";

    private static final TaboolaApi INSTANCE = new TaboolaApi();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String publisher;
    private String apiKey;
    private Map<String, String> extraProperties = new HashMap<>();

    public static TaboolaApi getInstance() {
        return INSTANCE;
    }

    public TaboolaApi init(Context context, String publisher, String apiKey) {
        this.context = context;
        this.publisher = publisher;
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Replaces the properties sent with every later request.
     */
    public void setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties = new HashMap<>(extraProperties);
    }

    public void fetchRecommendations(TBRecommendationsRequest request, TBRecommendationRequestCallback callback) {
        fetch(publisher, request, extraProperties, callback);
    }

    /**
     * Sends the request for the given publisher and properties; the callback runs on the main
     * thread.
     */
    public void fetch(String publisher, TBRecommendationsRequest request, Map<String, String> properties,
                      final TBRecommendationRequestCallback callback) {
        MutableUrl url = new MutableUrl(System.getProperty("news.api.host", DEFAULT_HOST) + "/recommendations")
                .addQueryParam(new UrlParameter("publisher", publisher))
                .addQueryParam(new UrlParameter("api_key", apiKey))
                .addQueryParam(new UrlParameter("app", context == null ? null : context.getPackageName()))
                .addQueryParam(new UrlParameter("source_url", request.sourceUrl))
                .addQueryParam(new UrlParameter("source_type", request.sourceType));
        for (Map.Entry<String, String> property : properties.entrySet()) {
            url.addQueryParam(new UrlParameter(property.getKey(), property.getValue()));
        }
        for (int i = 0; i < request.placements.size(); i++) {
            request.placements.get(i).addTo(url, "p" + (i + 1) + ".");
        }
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("recommendations request failed: HTTP " + response.code());
                    }
                    final TBRecommendationsResponse result = TBRecommendationsResponse.parse(body.string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRecommendationsFetched(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    private void fail(final TBRecommendationRequestCallback callback, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecommendationsFailed(throwable);
            }
        });
    }
}
