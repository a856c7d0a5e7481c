/*
 * Connects a PopLockScreenGuide2 to its layout. The close image and open button are found by id,
 * cast into the target's fields, and given listeners that pass the clicked view to onViewClicked.
 * unbind nulls both fields, removes both listeners and clears the target; a second call throws
 * IllegalStateException.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopLockScreenGuide2_ViewBinding<T extends PopLockScreenGuide2> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove each listener from the same view after the target's fields are
   * nulled.
   */
  private View ivCloseView;

  private View btnOpenView;

  public PopLockScreenGuide2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws if the id is missing, with a message that names both the field and the click method.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = finder.castView(view, R.id.btn_open, "field 'btnOpen'", Button.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.btnOpen = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;

    this.target = null;
  }
}
