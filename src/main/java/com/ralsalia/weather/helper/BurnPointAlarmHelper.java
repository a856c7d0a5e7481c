/*
 * Empty class with no fields or methods.
 */
package com.ralsalia.weather.helper;

public class BurnPointAlarmHelper {
}
