/*
 * Sets mToolbar from R.id.toolbar, failing if that view is missing or is not a Toolbar. unbind
 * clears the field and the target.
 */
package com.ralsalia.weather.alarm;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class FragmentAlarmSetting_ViewBinding<T extends FragmentAlarmSetting> implements Unbinder {
  protected T target;

  public FragmentAlarmSetting_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}
