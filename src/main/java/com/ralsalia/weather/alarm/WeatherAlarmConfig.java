/*
 * An empty class with no fields or methods.
 */
package com.ralsalia.weather.alarm;

public class WeatherAlarmConfig {
}
