/*
 * Looks up the lock-screen guide's views in the source, stores them in the target's fields, and
 * sends clicks on the got-it and close buttons to the target's onViewClicked. The two button views
 * are kept here so that unbind can detach their listeners. Unbind then clears every target field
 * and the target itself, so it may run only once.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopLockScreenGuide_ViewBinding<T extends PopLockScreenGuide> implements Unbinder {
  protected T target;

  /**
   * Kept after binding so unbind can remove the click listener from this exact view.
   */
  private View viewGotitBtn;

  private View viewCloseBtn;

  public PopLockScreenGuide_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The quoted text names the field and method in the error raised when the view is missing or
    // has another type.
    view = finder.findRequiredView(source, R.id.gotit_btn, "field 'gotitBtn' and method 'onViewClicked'");
    target.gotitBtn = finder.castView(view, R.id.gotit_btn, "field 'gotitBtn'", Button.class);
    viewGotitBtn = view;
    // The debouncing listener ignores a rapid repeat tap before it forwards the clicked view to
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.starParent = finder.findRequiredViewAsType(source, R.id.star_parent, "field 'starParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than touching nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tips = null;
    target.gotitBtn = null;
    target.closeBtn = null;
    target.starParent = null;

    viewGotitBtn.setOnClickListener(null);
    viewGotitBtn = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    this.target = null;
  }
}
