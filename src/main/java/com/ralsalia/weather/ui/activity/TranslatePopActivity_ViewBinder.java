/*
 * Hands ButterKnife a TranslatePopActivity_ViewBinding built from the target, finder and source,
 * returned as its Unbinder.
 */
package com.ralsalia.weather.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TranslatePopActivity_ViewBinder implements ViewBinder<TranslatePopActivity> {
  @Override
  public Unbinder bind(Finder finder, TranslatePopActivity target, Object source) {
    return new TranslatePopActivity_ViewBinding<>(target, finder, source);
  }
}
