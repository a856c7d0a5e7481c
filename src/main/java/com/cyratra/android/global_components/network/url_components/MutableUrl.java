/*
 * Assembles a URL string from a base, placeholder substitutions and query parameters. The add
 * methods return this so calls can be chained, and state builds up across them. build substitutes
 * the path values into the base and then appends the encoded query string, or nothing when the
 * query is empty.
 */
package com.cyratra.android.global_components.network.url_components;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

public class MutableUrl {

    @NonNull
    private String baseUrl;

    @Nullable
    private ArrayList<PathParam> pathParameters;

    @Nullable
    private UrlParameters queryParameters;

    public MutableUrl(@NonNull String baseUrl) {
        // Both null and "" throw here, since TextUtils.isEmpty is true for either.
        if (TextUtils.isEmpty(baseUrl))
            throw new RuntimeException("constructor | baseUrl cannot be null.");

        // Only one trailing slash is dropped, so "a/" is stored as "a" but "a//" becomes "a/".
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public MutableUrl addPathParam(@NonNull PathParam pathParam) {
        if (pathParameters == null)
            pathParameters = new ArrayList<>();
        pathParameters.add(pathParam);

        return this;
    }

    private String applyPathParams() {
        String result = baseUrl;

        if (pathParameters != null)
            for (PathParam pathParam : pathParameters)
                result = result.replace(pathParam.getKey(), Uri.encode(pathParam.getValue()));

        return result;
    }


    public MutableUrl addQueryParam(@NonNull UrlParameter queryParam) {
        if (queryParameters == null)
            queryParameters = new UrlParameters();

        // Invalid parameters are dropped inside UrlParameters, so the query can stay empty even
        // after this call.
        queryParameters.addParameters2(queryParam);

        return this;
    }

    private String buildQueryString() {
        // When there are no valid parameters, no "?" is appended at all.
        if (queryParameters == null || queryParameters.isEmpty())
            return "";
        else
            return "?" + queryParameters.toQueryString(true);
    }


    public String build() {
        return String.format("%s%s", applyPathParams(), buildQueryString());
    }

}
