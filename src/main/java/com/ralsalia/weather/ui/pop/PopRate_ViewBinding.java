/*
 * Finds PopRate's rating bar, title, rate button and close button in the source, assigns them to
 * the target, and forwards clicks on both buttons to onViewClicked, which picks the action by view
 * id. Unbind reverses this once: it clears the target's fields, detaches both listeners and drops
 * the target.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopRate_ViewBinding<T extends PopRate> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove this button's listener.
   */
  private View viewBtnRate;

  private View viewIvClose;

  public PopRate_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both locates the view and checks its type; a missing view raises an
    // error naming the field.
    target.ratingBar = finder.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.btnRate, "field 'btnRate' and method 'onViewClicked'");
    target.btnRate = finder.castView(view, R.id.btnRate, "field 'btnRate'", Button.class);
    viewBtnRate = view;
    // Debouncing drops a rapid second tap, so a double tap does not run the rate action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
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
    // Guards against a repeated unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingBar = null;
    target.tvTitle = null;
    target.btnRate = null;
    target.ivClose = null;

    viewBtnRate.setOnClickListener(null);
    viewBtnRate = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    this.target = null;
  }
}
