/*
 * Entry point that creates the binding for a DetailDayForcastView and fills its llDay field. The
 * returned Unbinder clears that field again.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailDayForcastView_ViewBinder implements ViewBinder<DetailDayForcastView> {
  @Override
  public Unbinder bind(Finder finder, DetailDayForcastView target, Object source) {
    return new DetailDayForcastView_ViewBinding<>(target, finder, source);
  }
}
