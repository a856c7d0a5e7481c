/*
 * Handles the result of the config request that ServerConfigManager sends. On success it stores
 * the fetch time in preferences and passes the bean to the manager to cache and persist. On
 * failure it only logs.
 */
package com.ralsadex.joylockscreen.config;

import com.ralsadex.joylockscreen.data.PrefInstance;
import com.ralsadex.joylockscreen.http.HttpManager;
import com.ralsadex.joylockscreen.utils.LogUtils;

class ConfigResultCallback implements HttpManager.ResultCallback {
    /**
     * requestServerConfig sets this before sending the request. handleConfigResult uses it without
     * a null check.
     */
    ServerConfigManager manager;
    @Override
    public void onSuccess(Object info) {
        handleConfigResult((ConfigBean) info);
    }

    public void handleConfigResult(ConfigBean info){
        LogUtils.i("sjh5", "onSuccess info = " + info);
        PrefInstance.getInstance().getPrefHelper().putLong("get_server_config_moment", System.currentTimeMillis());
        manager.saveConfigBean(info);
    }

    @Override
    public void onFail(int failCode, Throwable throwable) {
        LogUtils.e("sjh5", "onFail failCode:" + failCode + "  Throwable:" + throwable);
    }
}
