/*
 * Holds one eagerly created private static instance and exposes nothing else.
 */
package com.ralsalia.weather.helper;

public class BatmobiHelper {
    private static BatmobiHelper instance = new BatmobiHelper();
}
