/*
 * A weather load callback that ignores both success and failure.
 */
package com.ralsalia.weather.data.repository;

import com.ralsalia.weather.bean.WeatherSet;

class WeatherDataProvider$2 implements WeatherDataSource.GetWeathersCallBack {
    @Override
    public void onWeathersLoaded(WeatherSet weathers) {

    }

    @Override
    public void onLoadFailed(String msg) {

    }
}
