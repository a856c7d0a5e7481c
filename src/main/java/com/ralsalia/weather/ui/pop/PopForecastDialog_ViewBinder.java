/*
 * Factory for a PopForecastDialog binding; its Unbinder keeps the found views until unbind
 * releases them.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopForecastDialog_ViewBinder implements ViewBinder<PopForecastDialog> {
  @Override
  public Unbinder bind(Finder finder, PopForecastDialog target, Object source) {
    return new PopForecastDialog_ViewBinding<>(target, finder, source);
  }
}
