/*
 * Requests config values by key from the config platform. fetchConfig turns the keys into form
 * fields with buildParams, creates the Retrofit service from HttpManager's Retrofit, and hands the
 * call and callback to HttpManager.request. buildParams adds the package, country, device model
 * and brand, and a signature over the keys. It then adds the common parameters from
 * PlatformParams, which is initialised once when the class loads.
 */
package com.ralsalia.cloudconfig.api;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.ralsalia.cloudconfig.ConfigApp;
import com.ralsalia.cloudconfig.config.SignUtils;
import com.ralsalia.cloudconfig.module.TclCloudsPref;
import com.ralsalia.spacebase.network.HttpManager;
import com.ralsalia.spacebase.network.PlatformResult;
import com.ralsalia.spacebase.utils.CommonUtils;
import com.ralsalia.weather.internet.PlatformParams;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 配置平台的接口
 */
public class PlatformConfigApi {
    private static PlatformConfigApi instance;

    /**
     * The first getInstance or buildParams call loads the class, and the static block runs before
     * anything else here.
     */
    public static PlatformConfigApi getInstance() {
        if (instance == null) {
            synchronized (PlatformConfigApi.class) {
                if (instance == null) {
                    instance = new PlatformConfigApi();
                }
            }
        }
        return instance;
    }

    static {
        // The common params carry the device and app version, read once on first use; the
        // ConfigApp context must be set by then.
        PlatformParams.init(ConfigApp.getAppContext());
    }

    /**
     * @param key      需要的key
     * @param callback 下面的callback
     */
    public void fetchConfig(String key, HttpManager.ResultCallback<TclCloudsPref> callback) {
        Retrofit retrofit = HttpManager.getInstance().getRetrofit();
        PlatformService service = retrofit.create(PlatformService.class);
        Call<PlatformResult<TclCloudsPref>> resultCall = service.getConfigFromServer(buildParams(key));
        HttpManager.getInstance().request(resultCall, callback);
    }

    /**
     * 产生平台需要的数据
     */
    public static HashMap<String, String> buildParams(String keys) {
        HashMap<String, String> params = new HashMap<>();
        //自己的参数
        params.put("keys", keys);
        params.put("pkg", AppUtils.getAppPackageName());
        params.put("country", CommonUtils.getCountryCode(ConfigApp.getAppContext()));
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        // SignUtils receives only the keys string; none of the other fields is passed to it.
        params.put("sign", SignUtils.getConfigSign(keys));
        //公用的参数
        params.putAll(PlatformParams.createCommonParams(ConfigApp.getAppContext()));
        // putAll runs last, so a common parameter whose name is used above replaces that value.
        return params;
    }
}
