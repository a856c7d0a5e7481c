/*
 * Wires a LifeAssistantIndexPop to its inflated layout. The constructor looks up five views by
 * resource id, stores each in the target's fields, and sends clicks on the close image to the
 * target's no-argument onViewClicked. unbind reverses this by clearing those fields and the close
 * listener, and it may run only once per binding.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class LifeAssistantIndexPop_ViewBinding<T extends LifeAssistantIndexPop> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener from this view after the target's ivClose
   * field has been set to null.
   */
  private View ivCloseView;

  public LifeAssistantIndexPop_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivContent = finder.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // One lookup serves both the field and the listener. findRequiredView throws if the id is
    // absent from the layout, and its message names both the field and the method.
    View view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivContent = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.llBottom = null;
    target.ivClose = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
