/*
 * Entry point that creates the field and click binding for a DetailCurrentTabBarView. The returned
 * Unbinder clears that binding again.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailCurrentTabBarView_ViewBinder implements ViewBinder<DetailCurrentTabBarView> {
  @Override
  public Unbinder bind(Finder finder, DetailCurrentTabBarView target, Object source) {
    return new DetailCurrentTabBarView_ViewBinding<>(target, finder, source);
  }
}
