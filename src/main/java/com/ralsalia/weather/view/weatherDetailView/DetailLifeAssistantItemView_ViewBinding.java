/*
 * Assigns the icon and description views found in the source to the target item view and clears
 * both on unbind. Each lookup throws if its id is missing or the view has another type, and a
 * second unbind throws because target is already null.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailLifeAssistantItemView_ViewBinding<T extends DetailLifeAssistantItemView> implements Unbinder {
  protected T target;

  public DetailLifeAssistantItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvDesc = null;

    this.target = null;
  }
}
