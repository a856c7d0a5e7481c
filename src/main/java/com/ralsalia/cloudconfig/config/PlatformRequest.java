/*
 * Fetches configuration through PlatformConfigApi with the caller's key string and adapts the
 * reply to the ConfigCallBack contract. Only a reply with at least one configuration entry reaches
 * onSuccess, after which each key and value is logged. A null or empty reply calls neither
 * callback, so CloudsConfigManager stores no new load time and retries on a later run. A failed
 * request passes the numeric error code to onFail as text, and both paths check for a null
 * callback.
 */
package com.ralsalia.cloudconfig.config;

import com.ralsalia.cloudconfig.api.PlatformConfigApi;
import com.ralsalia.cloudconfig.module.TclCloudsPref;
import com.ralsalia.spacebase.network.HttpManager;
import com.ralsalia.spacebase.utils.LogUtils;

import java.util.List;

public class PlatformRequest implements IWeatherConfigRequest {
    private static final String TAG = "weather_config";

    @Override
    public void request(String params, ConfigCallBack configCallBack) {

        PlatformConfigApi.getInstance().fetchConfig(params, new HttpManager.ResultCallback<TclCloudsPref>() {
            @Override
            public void onSuccess(TclCloudsPref result) {
                LogUtils.logInfo(TAG, "platform config request success %s",result);
                if (result != null &&  result.getConfiguration() != null && result.getConfiguration().size() > 0
                        && configCallBack != null) {
                    configCallBack.onSuccess(result.getConfiguration());

                    List<TclCloudsPref.ConfigurationBean> configBeans = result.getConfiguration();
                    for (int i = 0; i < configBeans.size(); i++) {
                        TclCloudsPref.ConfigurationBean configurationBean = configBeans.get(i);
                        LogUtils.logError(TAG,"key  = %s , value = %s" ,configurationBean.getKey(),configurationBean.getValue() );
                    }
                }
            }

            @Override
            public void onFail(int errorCode, Throwable e) {

                if(configCallBack != null) {
                    configCallBack.onFail(String.valueOf(errorCode));
                }
                LogUtils.logDebug(TAG,"读取platform配置项失败 "+ errorCode);

            }
        });

    }
}
