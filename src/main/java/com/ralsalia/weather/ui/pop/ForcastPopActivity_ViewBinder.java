/*
 * Generated ButterKnife binder; bind creates a ForcastPopActivity_ViewBinding for the activity and
 * returns it as the Unbinder.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ForcastPopActivity_ViewBinder implements ViewBinder<ForcastPopActivity> {
  @Override public Unbinder bind(final Finder finder, final ForcastPopActivity target, Object source) {
    return new ForcastPopActivity_ViewBinding<>(target, finder, source);
  }
}
