/*
 * Says whether an ad slot may be shown; NativeAdConfig carries one per slot.
 */
package com.ralsalia.weather.ad.weatherAd;

public interface IAdSwitch {

    boolean isAdOpen();

}
