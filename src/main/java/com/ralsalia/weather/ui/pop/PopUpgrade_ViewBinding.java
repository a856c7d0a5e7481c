/*
 * Binds PopUpgrade's confirm button, later link and consent text into the target's fields, and
 * sends clicks on the two buttons to onViewClicked. Only the two clickable views are kept here,
 * because unbind must detach their listeners after nulling the target's three fields; a second
 * unbind throws.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class PopUpgrade_ViewBinding<T extends PopUpgrade> implements Unbinder {
  protected T target;

  private View viewGotitBtn;

  private View viewLater;

  public PopUpgrade_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Found once and reused for both the field and the listener, so both refer to the same view.
    view = finder.findRequiredView(source, R.id.gotit_btn, "field 'gotitBtn' and method 'onViewClicked'");
    target.gotitBtn = finder.castView(view, R.id.gotit_btn, "field 'gotitBtn'", Button.class);
    viewGotitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.later, "field 'later' and method 'onViewClicked'");
    target.later = finder.castView(view, R.id.later, "field 'later'", TextView.class);
    viewLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is only assigned and gets no listener, so unbind needs no stored reference to it.
    target.tvGdpr = finder.findRequiredViewAsType(source, R.id.tv_gdpr, "field 'tvGdpr'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call fails loudly here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gotitBtn = null;
    target.later = null;
    target.tvGdpr = null;

    viewGotitBtn.setOnClickListener(null);
    viewGotitBtn = null;
    viewLater.setOnClickListener(null);
    viewLater = null;

    this.target = null;
  }
}
