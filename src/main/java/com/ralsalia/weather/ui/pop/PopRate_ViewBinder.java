/*
 * Returns a new binding that fills PopRate's view fields and click listeners from the finder and
 * source.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopRate_ViewBinder implements ViewBinder<PopRate> {
  @Override
  public Unbinder bind(Finder finder, PopRate target, Object source) {
    return new PopRate_ViewBinding<>(target, finder, source);
  }
}
