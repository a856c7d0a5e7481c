/*
 * An in-memory cache in front of the local data source. getWeathers answers from the cached set
 * when it is non-empty and not marked stale. Otherwise it loads from storage, caches the result,
 * clears the stale flag and passes the set on. Failures go straight to the caller's callback.
 */
package com.ralsalia.weather.data.repository;

import com.ralsalia.weather.bean.WeatherSet;

import io.reactivex.annotations.NonNull;

public class WeatherRepository implements WeatherDataSource {
    private static WeatherRepository instance;
    private LocalWeatherDataSource localDataSource;
    private WeatherSet weathers;
    /**
     * Set through setStale to force the next getWeathers call to reload even when a cached set
     * exists.
     */
    private boolean stale;

    public void setStale(boolean stale) {
        this.stale = stale;
    }

    /**
     * Only the first call's argument is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static WeatherRepository getInstance(LocalWeatherDataSource localDataSource) {
        if (instance == null) {
            instance = new WeatherRepository(localDataSource);
        }
        return instance;
    }

    public WeatherRepository(LocalWeatherDataSource localDataSource) {
        this.localDataSource = localDataSource;
    }

    public void getWeathers(@NonNull final WeatherDataSource.GetWeathersCallBack callback) {
        // A null callback returns quietly without loading anything.
        if (callback == null) {
            return;
        }

        if (weathers != null && weathers.getSize() > 0 && !stale) {
            callback.onWeathersLoaded(weathers);
        } else {
            if (localDataSource != null) {
                localDataSource.loadWeathers(new WeatherDataSource.GetWeathersCallBack() {
                    @Override
                    public void onWeathersLoaded(WeatherSet weathers) {
                        cacheWeathers(weathers);
                        // Delivers the field rather than the parameter; cacheWeathers has just
                        // assigned the parameter to the field.
                        callback.onWeathersLoaded(WeatherRepository.this.weathers);
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        callback.onLoadFailed(msg);
                    }
                });
            } else {
                // Reported when the repository was built without a local data source.
                callback.onLoadFailed("设置本地数据库");
            }
        }
    }


    private void cacheWeathers(WeatherSet weathers) {
        if (this.weathers == null) {
            this.weathers = new WeatherSet();
        }
        this.weathers.clear();
        this.weathers = weathers;
        // A successful load clears stale, so the next call is served from the cache.
        stale = false;
    }
}
