/*
 * Empty public class with no members, state or behavior.
 */
package com.ralsalia.weather.notification;

public class WeatherResidentNotification2 {
}
