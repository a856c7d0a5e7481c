/*
 * Creates a DetailHeadView_ViewBinding for the target; that binding finds the target's views in
 * the source and is returned as the Unbinder that clears them.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailHeadView_ViewBinder implements ViewBinder<DetailHeadView> {
  @Override
  public Unbinder bind(Finder finder, DetailHeadView target, Object source) {
    return new DetailHeadView_ViewBinding<>(target, finder, source);
  }
}
