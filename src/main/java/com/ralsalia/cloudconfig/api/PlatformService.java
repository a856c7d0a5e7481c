/*
 * Retrofit declaration of two form-encoded POST calls: one fetches config values by key and the
 * other fetches the advertising list. Each map entry becomes one form field, and both replies come
 * wrapped in PlatformResult.
 */
package com.ralsalia.cloudconfig.api;

import com.ralsalia.cloudconfig.module.TclCloudsPref;
import com.ralsalia.spacebase.keep.NotProguard;
import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.network.PlatformResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@NotProguard
public interface PlatformService {
    /**
     * PlatformConfigApi.fetchConfig sends the buildParams map here.
     */
    @FormUrlEncoded
    @POST("/api/v1/config/keys")
    @NotProguard Call<PlatformResult<TclCloudsPref>> getConfigFromServer(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("/api/advertising/list")
    @NotProguard
    Call<PlatformResult<AdvertisingListBean>> getAdvertisingList(@FieldMap Map<String, String> params);
}
