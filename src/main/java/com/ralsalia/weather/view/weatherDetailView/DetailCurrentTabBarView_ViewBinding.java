/*
 * Fills the annotated fields of a DetailCurrentTabBarView from a layout source and routes the
 * bar's click to onViewClicked; unbind reverses both. Every lookup is required, so a missing id or
 * a wrong view type fails during construction, and the quoted description names the field in the
 * error.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailCurrentTabBarView_ViewBinding<T extends DetailCurrentTabBarView> implements Unbinder {
  protected T target;

  private View viewClTab;

  public DetailCurrentTabBarView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.feellick = finder.findRequiredViewAsType(source, R.id.feellick, "field 'feellick'", FakeTabItemView.class);
    target.wind = finder.findRequiredViewAsType(source, R.id.wind, "field 'wind'", FakeTabItemView.class);
    target.humidity = finder.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", FakeTabItemView.class);
    target.visibility = finder.findRequiredViewAsType(source, R.id.visibility, "field 'visibility'", FakeTabItemView.class);
    // The cl_tab view is looked up once and used both as the clTab field and as the click source.
    // It is kept in viewClTab so that unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.cl_tab, "field 'clTab' and method 'onViewClicked'");
    target.clTab = finder.castView(view, R.id.cl_tab, "field 'clTab'", ConstraintLayout.class);
    viewClTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feellick = null;
    target.wind = null;
    target.humidity = null;
    target.visibility = null;
    target.clTab = null;

    viewClTab.setOnClickListener(null);
    viewClTab = null;

    this.target = null;
  }
}
