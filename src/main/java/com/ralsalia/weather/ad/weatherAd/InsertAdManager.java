/*
 * Declares no fields or methods, so an instance carries no state.
 */
package com.ralsalia.weather.ad.weatherAd;

public class InsertAdManager {

}
