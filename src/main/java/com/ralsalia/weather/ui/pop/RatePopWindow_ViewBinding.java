/*
 * Assigns RatePopWindow's six views from the source into the target and routes the star, feedback
 * and close buttons to onViewClicked, which chooses the action by view id. The three button views
 * are kept so that unbind can remove their listeners after it clears all six target fields and the
 * target. After that, a second unbind throws.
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

public class RatePopWindow_ViewBinding<T extends RatePopWindow> implements Unbinder {
  protected T target;

  /**
   * The three stored button views exist only so unbind can detach their listeners.
   */
  private View viewStarBtn;

  private View viewFeedBtn;

  private View viewCloseBtn;

  public RatePopWindow_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // One lookup serves both the typed field and the listener; a missing id or a wrong type raises
    // an error naming the field.
    view = finder.findRequiredView(source, R.id.star_btn, "field 'starBtn' and method 'onViewClicked'");
    target.starBtn = finder.castView(view, R.id.star_btn, "field 'starBtn'", Button.class);
    viewStarBtn = view;
    // Debouncing ignores a quick repeat tap, so the store or feedback screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.feed_btn, "field 'feedBtn' and method 'onViewClicked'");
    target.feedBtn = finder.castView(view, R.id.feed_btn, "field 'feedBtn'", Button.class);
    viewFeedBtn = view;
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
    // These two views get no listener, so unbind only has to clear their target fields.
    target.fiveStar = finder.findRequiredViewAsType(source, R.id.five_star, "field 'fiveStar'", ImageView.class);
    target.starParent = finder.findRequiredViewAsType(source, R.id.star_parent, "field 'starParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before it touches views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tips = null;
    target.starBtn = null;
    target.feedBtn = null;
    target.closeBtn = null;
    target.fiveStar = null;
    target.starParent = null;

    viewStarBtn.setOnClickListener(null);
    viewStarBtn = null;
    viewFeedBtn.setOnClickListener(null);
    viewFeedBtn = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    this.target = null;
  }
}
