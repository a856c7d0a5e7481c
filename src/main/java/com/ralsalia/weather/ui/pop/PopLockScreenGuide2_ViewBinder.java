/*
 * Factory for a PopLockScreenGuide2 binding; the Unbinder it returns holds the close and open
 * views until unbind clears them.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopLockScreenGuide2_ViewBinder implements ViewBinder<PopLockScreenGuide2> {
  @Override
  public Unbinder bind(Finder finder, PopLockScreenGuide2 target, Object source) {
    return new PopLockScreenGuide2_ViewBinding<>(target, finder, source);
  }
}
