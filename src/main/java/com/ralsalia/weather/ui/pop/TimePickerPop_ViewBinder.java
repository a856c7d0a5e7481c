/*
 * Creates the binding that connects a TimePickerPop's view fields and click handlers from the
 * given finder and source.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimePickerPop_ViewBinder implements ViewBinder<TimePickerPop> {
  @Override
  public Unbinder bind(Finder finder, TimePickerPop target, Object source) {
    return new TimePickerPop_ViewBinding<>(target, finder, source);
  }
}
