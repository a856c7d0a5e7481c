/*
 * Declares an empty class with no fields or methods.
 */
package com.ralsalia.weather.constants;

public class AppConstants {
}
