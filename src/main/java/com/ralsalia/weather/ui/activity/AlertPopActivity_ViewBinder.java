/*
 * Hands ButterKnife an AlertPopActivity_ViewBinding for the activity and view source it is given.
 */
package com.ralsalia.weather.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlertPopActivity_ViewBinder implements ViewBinder<AlertPopActivity> {
  @Override
  public Unbinder bind(Finder finder, AlertPopActivity target, Object source) {
    return new AlertPopActivity_ViewBinding<>(target, finder, source);
  }
}
