/*
 * Connects AlertBrowserPopActivity's annotated fields and click handler to views found in source,
 * and undoes this in unbind. The constructor looks up each id through the finder, checks its type,
 * and sends both buttons to onViewClicked through debouncing listeners. unbind nulls those fields,
 * removes the listeners and clears target, so a second call throws.
 */
package com.ralsalia.weather.ui.activity;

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

public class AlertBrowserPopActivity_ViewBinding<T extends AlertBrowserPopActivity> implements Unbinder {
  protected T target;

  /**
   * Button views are kept only so unbind can remove their listeners.
   */
  private View browserDownloadView;

  private View usedefaultView;

  public AlertBrowserPopActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field if the id is missing, so the layout
    // must contain every bound id.
    target.ivAlertTrangle = finder.findRequiredViewAsType(source, R.id.iv_alert_trangle, "field 'ivAlertTrangle'", ImageView.class);
    target.mDismissLl = finder.findRequiredViewAsType(source, R.id.dismiss_ll, "field 'mDismissLl'", LinearLayout.class);
    target.tvForcastTitle = finder.findRequiredViewAsType(source, R.id.tv_forcast_title, "field 'tvForcastTitle'", TextView.class);
    target.rlBackgroud = finder.findRequiredViewAsType(source, R.id.rl_backgroud, "field 'rlBackgroud'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.browser_download, "field 'browserDownload' and method 'onViewClicked'");
    target.browserDownload = finder.castView(view, R.id.browser_download, "field 'browserDownload'", Button.class);
    browserDownloadView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.usedefault, "field 'usedefault' and method 'onViewClicked'");
    target.usedefault = finder.castView(view, R.id.usedefault, "field 'usedefault'", Button.class);
    usedefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding that has already been cleared cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAlertTrangle = null;
    target.mDismissLl = null;
    target.tvForcastTitle = null;
    target.rlBackgroud = null;
    target.browserDownload = null;
    target.usedefault = null;

    browserDownloadView.setOnClickListener(null);
    browserDownloadView = null;
    usedefaultView.setOnClickListener(null);
    usedefaultView = null;

    this.target = null;
  }
}
