/*
 * Creates a VipPop_ViewBinding for a VipPop and returns it as the Unbinder used to release it
 * later.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipPop_ViewBinder implements ViewBinder<VipPop> {
  @Override
  public Unbinder bind(Finder finder, VipPop target, Object source) {
    return new VipPop_ViewBinding<>(target, finder, source);
  }
}
