/*
 * Contract for a configuration source: request takes a pipe-joined key string and reports the
 * fetched entries, or a failure message, through ConfigCallBack.
 */
package com.ralsalia.cloudconfig.config;

import com.ralsalia.cloudconfig.module.TclCloudsPref;

import java.util.List;

public interface IWeatherConfigRequest {

    void request(String params, ConfigCallBack callBack);

    interface ConfigCallBack {

        public void onSuccess(List<TclCloudsPref.ConfigurationBean> result);

        public void onFail(String msg);
    }
}
