/*
 * Looks up the required ll_day LinearLayout in the source and assigns it to the target's llDay; a
 * missing or differently typed view fails at construction. unbind nulls the field, and a second
 * call throws.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailDayForcastView_ViewBinding<T extends DetailDayForcastView> implements Unbinder {
  protected T target;

  public DetailDayForcastView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.llDay = finder.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llDay = null;

    this.target = null;
  }
}
