/*
 * Entry point that creates the binding for a DetailForcastDayItemView and fills its six view
 * fields. The returned Unbinder clears them again.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailForcastDayItemView_ViewBinder implements ViewBinder<DetailForcastDayItemView> {
  @Override
  public Unbinder bind(Finder finder, DetailForcastDayItemView target, Object source) {
    return new DetailForcastDayItemView_ViewBinding<>(target, finder, source);
  }
}
