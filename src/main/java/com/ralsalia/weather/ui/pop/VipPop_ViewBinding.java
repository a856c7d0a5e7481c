/*
 * Binds the more and cancel text views of a VipPop and sends clicks on both to its onViewClicked.
 * unbind detaches both listeners and clears the fields and the target. Calling unbind twice
 * throws.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class VipPop_ViewBinding<T extends VipPop> implements Unbinder {
  protected T target;

  private View moreView;

  private View cancelView;

  public VipPop_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.bt_more, "field 'btMore' and method 'onViewClicked'");
    target.btMore = finder.castView(view, R.id.bt_more, "field 'btMore'", TextView.class);
    moreView = view;
    // Both views share one handler, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    cancelView = view;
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
    // A null target marks an unbind that has already finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btMore = null;
    target.btCancel = null;

    moreView.setOnClickListener(null);
    moreView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
