/*
 * Connects a DetailHeadView to its inflated layout. The constructor looks up each view by id in
 * the source, casts it to the field's type and stores it on the target, then wires the
 * current-info block to onViewClicked. unbind reverses this by clearing every field and that click
 * listener, and it may be called only once.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;
import com.ralsalia.weather.view.weatherDetailView.head.AnimDetailHeadLayout;

public class DetailHeadView_ViewBinding<T extends DetailHeadView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener set in the constructor.
   */
  private View viewClCurrentInfo;

  public DetailHeadView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of a different type throws at bind time, and
    // the message names the field.
    target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvInterval = finder.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
    target.tvCurrentTemp = finder.findRequiredViewAsType(source, R.id.tv_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivAdIcon = finder.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'ivAdIcon'", ImageView.class);
    target.airItemView = finder.findRequiredViewAsType(source, R.id.airItemView, "field 'airItemView'", AirItemView.class);
    target.ivAlertPoint = finder.findRequiredViewAsType(source, R.id.iv_alert_point, "field 'ivAlertPoint'", ImageView.class);
    target.tvAlertTitle = finder.findRequiredViewAsType(source, R.id.tv_alert_title, "field 'tvAlertTitle'", TextView.class);
    target.llAlert = finder.findRequiredViewAsType(source, R.id.ll_alert, "field 'llAlert'", LinearLayout.class);
    target.animDetailHeadLayout = finder.findRequiredViewAsType(source, R.id.animDetailHeadLayout, "field 'animDetailHeadLayout'", AnimDetailHeadLayout.class);
    target.flBgMountain = finder.findRequiredViewAsType(source, R.id.fl_bg_mountain, "field 'flBgMountain'", FrameLayout.class);
    target.flBgParent = finder.findRequiredViewAsType(source, R.id.fl_bg_parent, "field 'flBgParent'", FrameLayout.class);
    // This view is looked up once and used both for the field and for the click wiring.
    view = finder.findRequiredView(source, R.id.cl_current_info, "field 'clCurrentInfo' and method 'onViewClicked'");
    target.clCurrentInfo = finder.castView(view, R.id.cl_current_info, "field 'clCurrentInfo'", ConstraintLayout.class);
    viewClCurrentInfo = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs on the
    // main thread, so a quick double tap launches the daily screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvType = null;
    target.tvInterval = null;
    target.tvCurrentTemp = null;
    target.ivIcon = null;
    target.ivAdIcon = null;
    target.airItemView = null;
    target.ivAlertPoint = null;
    target.tvAlertTitle = null;
    target.llAlert = null;
    target.animDetailHeadLayout = null;
    target.flBgMountain = null;
    target.flBgParent = null;
    target.clCurrentInfo = null;

    // Removing the listener drops the view's reference back to the target through the anonymous
    // click handler.
    viewClCurrentInfo.setOnClickListener(null);
    viewClCurrentInfo = null;

    this.target = null;
  }
}
