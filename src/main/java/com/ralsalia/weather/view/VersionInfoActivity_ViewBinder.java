/*
 * Connects VersionInfoActivity to ButterKnife by creating its VersionInfoActivity_ViewBinding,
 * which fills the annotated view fields.
 */
package com.ralsalia.weather.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VersionInfoActivity_ViewBinder implements ViewBinder<VersionInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final VersionInfoActivity target, Object source) {
    return new VersionInfoActivity_ViewBinding<>(target, finder, source);
  }
}
