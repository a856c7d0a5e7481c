/*
 * Binds mIvAlarm and mToolbar, and routes clicks on the alarm image to onViewClicked. unbind
 * clears both fields, removes the click listener and drops the target. A repeated unbind throws
 * IllegalStateException.
 */
package com.ralsalia.weather.alarm;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class FragmentEmptyAlarm_ViewBinding<T extends FragmentEmptyAlarm> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mIvAlarm so that unbind can still reach the view after the field is
   * nulled.
   */
  private View alarmImageView;

  public FragmentEmptyAlarm_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_alarm, "field 'mIvAlarm' and method 'onViewClicked'");
    target.mIvAlarm = finder.castView(view, R.id.iv_alarm, "field 'mIvAlarm'", ImageView.class);
    alarmImageView = view;
    // The debouncing listener filters out rapid repeat clicks, so one tap does not push the
    // fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAlarm = null;
    target.mToolbar = null;

    // Removing the listener releases the anonymous listener's hold on the target fragment.
    alarmImageView.setOnClickListener(null);
    alarmImageView = null;

    this.target = null;
  }
}
