/*
 * Declares the Retrofit GET for the launcher ad list, taking its full address from the @Url
 * argument and its query string from the options map.
 */
package com.ralsalia.weather.internet.http;

import com.ralsalia.weather.bean.resp.PlatformResult;
import com.ralsalia.weather.keep.NotProguard;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@NotProguard
public interface LauncherService {
    @NotProguard
    @GET
    Call<PlatformResult<String>> getAdlist(@Url String url, @QueryMap Map<String, String> options);
}
