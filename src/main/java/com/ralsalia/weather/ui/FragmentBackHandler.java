/*
 * Declares an empty interface with no methods; ShareFragment implements it.
 */
package com.ralsalia.weather.ui;

public interface FragmentBackHandler {

}
