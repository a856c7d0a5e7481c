/*
 * Factory that ButterKnife calls to create a FragmentAlarmSetting_ViewBinding for a target,
 * looking views up in the given source through the Finder.
 */
package com.ralsalia.weather.alarm;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragmentAlarmSetting_ViewBinder implements ViewBinder<FragmentAlarmSetting> {
  @Override
  public Unbinder bind(Finder finder, FragmentAlarmSetting target, Object source) {
    return new FragmentAlarmSetting_ViewBinding<>(target, finder, source);
  }
}
