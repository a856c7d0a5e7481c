/*
 * Looks up the seven views of UpdatePopWindow, assigns them to the window's fields, and sends
 * clicks on the update and close buttons to onViewClicked. Each lookup is required, so a layout
 * without one of these ids makes the constructor fail rather than leave a field null. The two
 * clickable views are held here so that unbind can remove their listeners. unbind then nulls every
 * field and the target, and it throws if called again.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class UpdatePopWindow_ViewBinding<T extends UpdatePopWindow> implements Unbinder {
  protected T target;

  private View updateView;

  private View closeView;

  public UpdatePopWindow_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivTop = finder.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    // The body view is kept as a plain View, so no type check is made for it.
    target.viewBody = finder.findRequiredView(source, R.id.view_body, "field 'viewBody'");
    target.tvUpgrade = finder.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'tvUpgrade'", TextView.class);
    target.tvPrivacy = finder.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvUpgradeInfo = finder.findRequiredViewAsType(source, R.id.tv_upgrade_info, "field 'tvUpgradeInfo'", TextView.class);
    // Each button is fetched untyped first, because the same view is also needed to attach the
    // listener and to keep for unbind.
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = finder.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = finder.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    closeView = view;
    // Like the update button, the close button calls the shared onViewClicked, which branches on
    // the view id.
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
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTop = null;
    target.viewBody = null;
    target.tvUpgrade = null;
    target.tvPrivacy = null;
    target.tvUpgradeInfo = null;
    target.btnUpdate = null;
    target.ibClose = null;

    // Removing the listeners drops their reference to the target, so the window is no longer held
    // through its views after unbind.
    updateView.setOnClickListener(null);
    updateView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
