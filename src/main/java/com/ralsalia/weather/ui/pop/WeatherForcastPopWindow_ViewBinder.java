/*
 * Creates a WeatherForcastPopWindow_ViewBinding for the target, and that binding's constructor
 * does all the view lookups; it is returned as the Unbinder that later releases them.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherForcastPopWindow_ViewBinder implements ViewBinder<WeatherForcastPopWindow> {

  @Override
  public Unbinder bind(Finder finder, WeatherForcastPopWindow target, Object source) {
    return new WeatherForcastPopWindow_ViewBinding<>(target, finder, source);
  }
}
