/*
 * Connects a PopForecastDialog to its layout. Eight views are found by id and cast into the
 * target's fields, and the later, got-it and close views send clicks to onViewClicked with the
 * clicked view. Lookups run in a fixed order, and the first missing id throws before the later
 * fields are set. unbind nulls all eight fields, removes the three listeners and clears the
 * target, so a second call throws.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopForecastDialog_ViewBinding<T extends PopForecastDialog> implements Unbinder {
  protected T target;

  /**
   * These references are kept for unbind, which must detach listeners from these exact views.
   */
  private View laterBtnView;

  private View gotitBtnView;

  private View closeBtnView;

  public PopForecastDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for the three clickable views; each listener reaches the popup through the captured
    // target, never through this variable.
    View view;
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.imagecontain = finder.findRequiredViewAsType(source, R.id.imagecontain, "field 'imagecontain'", FrameLayout.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textconainer = finder.findRequiredViewAsType(source, R.id.textconainer, "field 'textconainer'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.later_btn, "field 'laterBtn' and method 'onViewClicked'");
    target.laterBtn = finder.castView(view, R.id.later_btn, "field 'laterBtn'", Button.class);
    laterBtnView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // main thread's next pass, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.gotit_btn, "field 'gotitBtn' and method 'onViewClicked'");
    target.gotitBtn = finder.castView(view, R.id.gotit_btn, "field 'gotitBtn'", Button.class);
    gotitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The star container is looked up last, and this lookup still throws if the id is missing.
    target.starParent = finder.findRequiredViewAsType(source, R.id.star_parent, "field 'starParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.imagecontain = null;
    target.title = null;
    target.textconainer = null;
    target.laterBtn = null;
    target.gotitBtn = null;
    target.closeBtn = null;
    target.starParent = null;

    // Only the three clickable views were given listeners, so only they are reset here.
    laterBtnView.setOnClickListener(null);
    laterBtnView = null;
    gotitBtnView.setOnClickListener(null);
    gotitBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;

    this.target = null;
  }
}
