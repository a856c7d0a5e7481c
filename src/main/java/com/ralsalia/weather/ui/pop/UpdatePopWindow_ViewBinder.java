/*
 * Factory for UpdatePopWindow bindings: bind builds the binding that injects the views and returns
 * it as the Unbinder.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdatePopWindow_ViewBinder implements ViewBinder<UpdatePopWindow> {
  @Override
  public Unbinder bind(Finder finder, UpdatePopWindow target, Object source) {
    return new UpdatePopWindow_ViewBinding<>(target, finder, source);
  }
}
