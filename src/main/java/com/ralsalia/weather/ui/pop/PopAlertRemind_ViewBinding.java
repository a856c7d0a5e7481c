/*
 * Connects a PopAlertRemind to its layout. It finds the close image, two buttons and the checkbox
 * by id and casts each into the target's fields. Clicks on the three clickable views go to the
 * target's onViewClicked with the clicked view, which the target switches on by id. unbind clears
 * all four fields and the three listeners, and throws if it is called a second time.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopAlertRemind_ViewBinding<T extends PopAlertRemind> implements Unbinder {
  protected T target;

  /**
   * Separate references to the clickable views let unbind remove their listeners after the
   * target's fields have been nulled.
   */
  private View ivCloseView;

  private View btnLaterView;

  private View btnOpenView;

  public PopAlertRemind_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This variable is reused for each clickable view; every listener reaches the popup through
    // the captured target, so reassigning it does not affect earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_later, "field 'btnLater' and method 'onViewClicked'");
    target.btnLater = finder.castView(view, R.id.btn_later, "field 'btnLater'", Button.class);
    btnLaterView = view;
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
    // The checkbox gets no click listener here; its change listener is attached by the popup
    // itself.
    target.cbRemind = finder.findRequiredViewAsType(source, R.id.cb_remind, "field 'cbRemind'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.btnLater = null;
    target.btnOpen = null;
    target.cbRemind = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;

    this.target = null;
  }
}
