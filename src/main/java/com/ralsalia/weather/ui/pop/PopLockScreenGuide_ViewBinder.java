/*
 * Creates the binding object that fills a PopLockScreenGuide's view fields and wires its button
 * clicks from a finder and source.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopLockScreenGuide_ViewBinder implements ViewBinder<PopLockScreenGuide> {
  @Override
  public Unbinder bind(Finder finder, PopLockScreenGuide target, Object source) {
    return new PopLockScreenGuide_ViewBinding<>(target, finder, source);
  }
}
