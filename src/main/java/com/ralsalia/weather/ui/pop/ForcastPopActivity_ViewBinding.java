/*
 * Generated ButterKnife binding for ForcastPopActivity. The constructor looks up each view by id,
 * assigns it to the activity's fields and routes clicks on the close and detail buttons to
 * onViewClicked. unbind nulls those fields, clears the two click listeners and drops the target.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

// Generated code from Butter Knife. Do not modify!
public class ForcastPopActivity_ViewBinding<T extends ForcastPopActivity> implements Unbinder {
  protected T target;

  private View ibCloseView;

  private View btnDetailView;

  public ForcastPopActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = finder.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    ibCloseView = view;
    // The debouncing listener drops a second click that arrives in the same frame, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.flCenter = finder.findRequiredViewAsType(source, R.id.fl_center, "field 'flCenter'", FrameLayout.class);
    target.tvOne = finder.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = finder.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = finder.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'btnDetail' and method 'onViewClicked'");
    target.btnDetail = finder.castView(view, R.id.btn_detail, "field 'btnDetail'", Button.class);
    btnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLocation = finder.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibClose = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.flCenter = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.btnDetail = null;
    target.ivLocation = null;

    // The click listeners are removed so the buttons no longer hold the anonymous listeners that
    // reference the activity.
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    btnDetailView.setOnClickListener(null);
    btnDetailView = null;

    this.target = null;
  }
}
