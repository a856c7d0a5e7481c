/*
 * Backend contract: request fetches entries for the given keys and reports the entry list or a
 * failure message through ConfigCallBack.
 */
package com.ralsalia.weather.config;

import com.ralsalia.weather.bean.TclCloudsPref;

import java.util.List;

public interface IWeatherConfigRequest {
    void request(String configKey  , ConfigCallBack configCallBack);

    interface ConfigCallBack{
        void onSuccess(List<TclCloudsPref.ConfigurationBean> configurationBeenList);
        void onFail(String msg);
    }

}
