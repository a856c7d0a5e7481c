/*
 * Binding factory for WeatherAlertPopActivity: bind builds the binding that injects its views and
 * returns it as the Unbinder.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherAlertPopActivity_ViewBinder implements ViewBinder<WeatherAlertPopActivity> {
  @Override
  public Unbinder bind(Finder finder, WeatherAlertPopActivity target, Object source) {
    return new WeatherAlertPopActivity_ViewBinding<>(target, finder, source);
  }
}
