/*
 * Factory that creates the binding for a PopAlertRemind; the returned Unbinder holds the found
 * views until unbind clears them.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopAlertRemind_ViewBinder implements ViewBinder<PopAlertRemind> {
  @Override
  public Unbinder bind(Finder finder, PopAlertRemind target, Object source) {
    return new PopAlertRemind_ViewBinding<>(target, finder, source);
  }
}
