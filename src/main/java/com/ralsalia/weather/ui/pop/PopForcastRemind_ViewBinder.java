/*
 * Factory for a PopForcastRemind binding; the returned Unbinder holds the found views until unbind
 * clears them.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PopForcastRemind_ViewBinder implements ViewBinder<PopForcastRemind> {
  @Override
  public Unbinder bind(Finder finder, PopForcastRemind target, Object source) {
    return new PopForcastRemind_ViewBinding<>(target, finder, source);
  }
}
