/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.ralsalia.weather.view;

public interface IverticalViewLife {
}
