/*
 * Shared contract of the load strategies, each of which decides in loadAd how an ad is fetched or
 * shown.
 */
package com.ralsalia.weather.ad.weatherAd;

public interface ILoad {

    void loadAd();

}
