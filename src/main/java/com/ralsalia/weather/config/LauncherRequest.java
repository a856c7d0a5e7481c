/*
 * Fetches configuration through TclCloudsRequest.requestWeatherPref using the caller's key string,
 * and forwards a non-empty entry list or the failure message to the callback.
 */
package com.ralsalia.weather.config;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.internet.TclCloudsRequest;
import com.ralsalia.weather.internet.clouds.DefauleCloudsCallback;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.SharePreferenceUtils;

public class LauncherRequest implements IWeatherConfigRequest {
    private static final String TAG = "weather_config";
    @Override
    public void request(String configKey, final ConfigCallBack configCallBack) {
        TclCloudsRequest.getInstance().requestWeatherPref(configKey, new DefauleCloudsCallback<TclCloudsPref>() {

            @Override
            public void onSuccess(TclCloudsPref response) {
                // The load time is stamped on any success reply, even an empty one, so
                // CloudsConfigManager waits a day before asking again; it stamps the time once
                // more when entries are forwarded.
                SharePreferenceUtils.getInstance().saveLong(WeatherApplication.getContext(), "weather_switch_load_time",
                        System.currentTimeMillis());
                // A null or empty configuration calls neither onSuccess nor onFail.
                if (response != null && response.getConfiguration() != null && response.getConfiguration().size() > 0) {
                    configCallBack.onSuccess(response.getConfiguration());
                    LogUtils.d(TAG,"云控配置: "+response.getConfiguration());
                }
            }

            @Override
            public void onFail(String msg) {
                configCallBack.onFail(msg);
            }
        });
    }
}
