/*
 * Factory that ButterKnife calls to create a FragmentEmptyAlarm_ViewBinding for a target and
 * source.
 */
package com.ralsalia.weather.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentEmptyAlarm_ViewBinder implements ViewBinder<FragmentEmptyAlarm> {
  @Override
  public Unbinder bind(Finder finder, FragmentEmptyAlarm target, Object source) {
    return new FragmentEmptyAlarm_ViewBinding<>(target, finder, source);
  }
}
