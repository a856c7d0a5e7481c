/*
 * Assigns the six required child views of a DetailForcastDayItemView from the source by id. Each
 * is checked against its field type, except viewLine, which is a plain View. A missing id fails at
 * construction, and the quoted field name appears in the error. unbind nulls all six fields and
 * the target, and a second call throws.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailForcastDayItemView_ViewBinding<T extends DetailForcastDayItemView> implements Unbinder {
  protected T target;

  public DetailForcastDayItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvWeek = finder.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvInterval = finder.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWeek = null;
    target.tvDate = null;
    target.tvInterval = null;
    target.ivIcon = null;
    target.tvType = null;
    target.viewLine = null;

    this.target = null;
  }
}
