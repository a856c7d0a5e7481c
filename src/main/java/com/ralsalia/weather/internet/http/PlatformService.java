/*
 * Declares the platform server's Retrofit calls: four form-encoded POSTs whose fields come from
 * the option maps, each answer wrapped in PlatformResult.
 */
package com.ralsalia.weather.internet.http;

import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.mibc.bean.PlatformConfiguration;
import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.bean.UpgradeInfo;
import com.ralsalia.weather.bean.resp.PlatformResult;
import com.ralsalia.weather.keep.NotProguard;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@NotProguard
public interface PlatformService {

    /**
     * A path that starts with "/" resolves against the host root, so any path segment in the base
     * URL is dropped; the same holds for the three methods below.
     */
    @NotProguard
    @POST("/api/v1/upgrade/apk")
    @FormUrlEncoded
    Call<PlatformResult<UpgradeInfo>> getUpgradeServer(@FieldMap Map<String, String> options);

    @NotProguard
    @POST("/api/v1/config/keys")
    @FormUrlEncoded
    Call<PlatformResult<TclCloudsPref>> getConfigFromServer(@FieldMap Map<String, String> options);

    @NotProguard
    @POST("/api/advertising/list")
    @FormUrlEncoded
    Call<PlatformResult<AdvertisingListBean>> getAdvertisingList(@FieldMap Map<String, String> options);

    @NotProguard
    @POST("/api/v1/commonConfig/keys")
    @FormUrlEncoded
    Call<PlatformResult<PlatformConfiguration>> getConfiguration(@FieldMap Map<String, String> options);
}
