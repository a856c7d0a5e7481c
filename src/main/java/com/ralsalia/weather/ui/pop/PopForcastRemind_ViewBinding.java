/*
 * Connects a PopForcastRemind to its layout. The close image, later and open buttons and the
 * checkbox are found by id and cast into the target's fields. The three clickable views forward
 * clicks to onViewClicked with the clicked view, so the target can switch on its id. unbind clears
 * the fields and listeners, and throws IllegalStateException if the binding was already cleared.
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

public class PopForcastRemind_ViewBinding<T extends PopForcastRemind> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's fields so their listeners can still be removed after those fields
   * are set to null.
   */
  private View ivCloseView;

  private View btnLaterView;

  private View btnOpenView;

  public PopForcastRemind_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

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
    // A missing checkbox id makes this throw, so the layout must contain all four views.
    target.cbRemind = finder.findRequiredViewAsType(source, R.id.cb_remind, "field 'cbRemind'", CheckBox.class);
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, because the first call clears it at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.cbRemind = null;
    target.btnLater = null;
    target.btnOpen = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnLaterView.setOnClickListener(null);
    btnLaterView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;

    this.target = null;
  }
}
