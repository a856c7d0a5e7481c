/*
 * Declares no methods, so it only marks types; T is unused here.
 */
package com.ralsalia.weather.view.weatherDetailView;

public interface IDetail<T> {
}
