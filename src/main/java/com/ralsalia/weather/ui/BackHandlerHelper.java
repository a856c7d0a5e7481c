/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsalia.weather.ui;

public class BackHandlerHelper {

}
