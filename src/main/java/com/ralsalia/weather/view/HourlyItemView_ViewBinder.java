/*
 * Binder for HourlyItemView: bind creates an HourlyItemView_ViewBinding, which assigns the fields
 * and is returned as the Unbinder that later clears them.
 */
package com.ralsalia.weather.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class HourlyItemView_ViewBinder implements ViewBinder<HourlyItemView> {
  @Override
  public Unbinder bind(Finder finder, HourlyItemView target, Object source) {
    return new HourlyItemView_ViewBinding<>(target, finder, source);
  }
}
