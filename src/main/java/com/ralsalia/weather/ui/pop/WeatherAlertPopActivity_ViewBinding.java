/*
 * Injects the eleven annotated views of WeatherAlertPopActivity from the source and sends clicks
 * on the got and more buttons to its onViewClicked. Every lookup is required, so a layout missing
 * any of these ids makes the constructor fail rather than leave a null field. The two clickable
 * views are kept here so that unbind can detach their listeners. unbind then clears all fields and
 * the target, and a second call throws.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class WeatherAlertPopActivity_ViewBinding<T extends WeatherAlertPopActivity> implements Unbinder {
  protected T target;

  private View gotView;

  private View moreView;

  public WeatherAlertPopActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llTwo = finder.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    target.tvTimmer = finder.findRequiredViewAsType(source, R.id.tv_timmer, "field 'tvTimmer'", TextView.class);
    target.ivWeatherIcon = finder.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
    target.ivLocation = finder.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvSetting = finder.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    // Each button is fetched untyped first so that one view can be cast for the field, given the
    // listener and kept for unbind.
    view = finder.findRequiredView(source, R.id.btn_got, "field 'btnGot' and method 'onViewClicked'");
    target.btnGot = finder.castView(view, R.id.btn_got, "field 'btnGot'", Button.class);
    gotView = view;
    // Both buttons share onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'", Button.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivSwitch and rlAlert are read by showSettingTip and onTouchEvent, so they must be bound
    // before those run.
    target.ivSwitch = finder.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.rlAlert = finder.findRequiredViewAsType(source, R.id.rl_alert, "field 'rlAlert'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.llTwo = null;
    target.tvTimmer = null;
    target.ivWeatherIcon = null;
    target.ivLocation = null;
    target.tvCity = null;
    target.tvSetting = null;
    target.btnGot = null;
    target.btnMore = null;
    target.ivSwitch = null;
    target.rlAlert = null;

    // Detaching the listeners removes their reference to the activity after unbind.
    gotView.setOnClickListener(null);
    gotView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    this.target = null;
  }
}
