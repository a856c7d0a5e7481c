/*
 * Returns a new binding that fills PopUpgrade's view fields and click listeners from the finder
 * and source.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopUpgrade_ViewBinder implements ViewBinder<PopUpgrade> {
  @Override
  public Unbinder bind(Finder finder, PopUpgrade target, Object source) {
    return new PopUpgrade_ViewBinding<>(target, finder, source);
  }
}
