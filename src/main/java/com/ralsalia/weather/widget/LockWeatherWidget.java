package com.ralsalia.weather.widget;

/**
 * Has no fields or methods, so instances carry no state and do nothing.
 */
public class LockWeatherWidget {
}
