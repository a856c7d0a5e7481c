/*
 * The callback contract for weather loads: a loaded set on success, or a message on failure.
 */
package com.ralsalia.weather.data.repository;

import com.ralsalia.weather.bean.WeatherSet;

public interface WeatherDataSource {
    interface GetWeathersCallBack {
        void onWeathersLoaded(WeatherSet weathers);
        void onLoadFailed(String msg);
    }
}
