/*
 * The constructor assigns HourlyItemView's six view fields from the given source, and unbind
 * clears them again; unbind may run only once per binding.
 */
package com.ralsalia.weather.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

@SuppressWarnings("ALL")
public class HourlyItemView_ViewBinding<T extends HourlyItemView> implements Unbinder {
  protected T target;

  public HourlyItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails when the id is absent or holds a view
    // of another type, and the quoted field name goes into that error message.
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTemp = finder.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDirection = finder.findRequiredViewAsType(source, R.id.tv_direction, "field 'tvDirection'", TextView.class);
    target.tvSpeed = finder.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvTimeTail = finder.findRequiredViewAsType(source, R.id.tv_time_tail, "field 'tvTimeTail'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvTemp = null;
    target.ivIcon = null;
    target.tvDirection = null;
    target.tvSpeed = null;
    target.tvTimeTail = null;

    this.target = null;
  }
}
