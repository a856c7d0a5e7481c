/*
 * Fetches configuration through HttpManager.getPlatFormConfig and relays a non-empty entry list,
 * or the failure's response code as text, to the callback.
 */
package com.ralsalia.weather.config;

import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.internet.http.HttpManager;
import com.ralsalia.weather.util.LogUtils;

public class PlatformRequest implements IWeatherConfigRequest {
    private static final String TAG = "weather_config";
    @Override
    public void request(String configKey, final ConfigCallBack configCallBack) {
        HttpManager.getInstance().getPlatFormConfig(new HttpManager.ResultCallback<TclCloudsPref>() {
            @Override
            public void onSuccess(TclCloudsPref tclCloudsPref) {

                // A null or empty configuration is dropped, so CloudsConfigManager stamps no load
                // time and tries again on its next initWeatherConfig.
                if (tclCloudsPref != null && tclCloudsPref.getConfiguration() != null && tclCloudsPref.getConfiguration().size() > 0) {
                    if(configCallBack!=null){
                        configCallBack.onSuccess(tclCloudsPref.getConfiguration());
                    }
                }
            }

            @Override
            public void onFail(int responseCode, Throwable e) {
                if (configCallBack != null) {
                    // Only the numeric code is passed on, so 404 becomes "404"; the Throwable
                    // itself is not forwarded.
                    configCallBack.onFail(String.valueOf(responseCode));
                }
                LogUtils.d(TAG, "读取platform配置项失败 " + responseCode);
            }
        });
    }
}
