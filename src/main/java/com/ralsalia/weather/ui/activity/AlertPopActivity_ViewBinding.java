/*
 * Looks up each view that AlertPopActivity marks with @BindView in the given source, stores it in
 * the activity's fields, and routes both buttons to onViewClicked through debouncing listeners.
 * unbind reverses this by clearing every bound field and both click listeners, and it can succeed
 * only once.
 */
package com.ralsalia.weather.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class AlertPopActivity_ViewBinding<T extends AlertPopActivity> implements Unbinder {
  protected T target;

  /**
   * The button views are kept here so that unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View btnGotView;

  private View btnMoreView;

  public AlertPopActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the id is absent from the layout or the view is
    // not of the requested type.
    target.ivAlertTrangle = finder.findRequiredViewAsType(source, R.id.iv_alert_trangle, "field 'ivAlertTrangle'", ImageView.class);
    target.tvForcastTitle = finder.findRequiredViewAsType(source, R.id.tv_forcast_title, "field 'tvForcastTitle'", TextView.class);
    target.tvAlertContent = finder.findRequiredViewAsType(source, R.id.tv_alert_content, "field 'tvAlertContent'", TextView.class);
    target.tvAlertSummary = finder.findRequiredViewAsType(source, R.id.tv_alert_summary, "field 'tvAlertSummary'", TextView.class);
    target.ivLocation = finder.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.rlBackgroud = finder.findRequiredViewAsType(source, R.id.rl_backgroud, "field 'rlBackgroud'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_got, "field 'btnGot' and method 'onViewClicked'");
    target.btnGot = finder.castView(view, R.id.btn_got, "field 'btnGot'", Button.class);
    btnGotView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap cannot run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCurrent = finder.findRequiredViewAsType(source, R.id.iv_current, "field 'ivCurrent'", ImageView.class);
    target.tvTimmer = finder.findRequiredViewAsType(source, R.id.tv_timmer, "field 'tvTimmer'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAlertTrangle = null;
    target.tvForcastTitle = null;
    target.tvAlertContent = null;
    target.tvAlertSummary = null;
    target.ivLocation = null;
    target.tvCity = null;
    target.rlBackgroud = null;
    target.btnGot = null;
    target.btnMore = null;
    target.ivCurrent = null;
    target.tvTimmer = null;

    // Removing the listeners drops their references to the activity held by the views.
    btnGotView.setOnClickListener(null);
    btnGotView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;

    this.target = null;
  }
}
