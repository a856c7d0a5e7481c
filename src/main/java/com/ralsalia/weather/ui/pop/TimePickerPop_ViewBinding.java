/*
 * Binds the views of a TimePickerPop. The constructor looks up the title text, the two wheel views
 * and the cancel and ok buttons through the Finder and stores them in the target's fields. It
 * sends clicks on both buttons to the target's onViewClicked. The two button views are also kept
 * here so that unbind can remove their listeners. unbind clears every bound field, then the
 * listeners, then the target, so it can run only once.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.qqtheme.framework.widget.WheelView;

import com.ralsalia.weather.R;

public class TimePickerPop_ViewBinding<T extends TimePickerPop> implements Unbinder {
  protected T target;

  private View cancelView;

  private View okView;

  public TimePickerPop_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wvH = finder.findRequiredViewAsType(source, R.id.wv_h, "field 'wvH'", WheelView.class);
    target.wvM = finder.findRequiredViewAsType(source, R.id.wv_m, "field 'wvM'", WheelView.class);
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    // Both buttons share one handler, and onViewClicked tells them apart by the clicked view's id.
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'", Button.class);
    okView = view;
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
    // target also serves as the bound flag: null means unbind has already run, so a second call
    // throws instead of failing on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.wvH = null;
    target.wvM = null;
    target.cancel = null;
    target.ok = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
