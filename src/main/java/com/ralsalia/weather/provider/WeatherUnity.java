/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsalia.weather.provider;

public class WeatherUnity {

}
