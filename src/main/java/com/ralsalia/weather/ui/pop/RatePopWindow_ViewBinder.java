/*
 * Creates the binding that fills a RatePopWindow's view fields and wires its button clicks from
 * the finder and source.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatePopWindow_ViewBinder implements ViewBinder<RatePopWindow> {
  @Override
  public Unbinder bind(Finder finder, RatePopWindow target, Object source) {
    return new RatePopWindow_ViewBinding<>(target, finder, source);
  }
}
