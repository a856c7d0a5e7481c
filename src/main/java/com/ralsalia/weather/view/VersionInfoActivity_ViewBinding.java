/*
 * Fills each BindView field of VersionInfoActivity by finding its id in the source and casting the
 * view to the field's type, then clears them all on unbind.
 */
package com.ralsalia.weather.view;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class VersionInfoActivity_ViewBinding<T extends VersionInfoActivity> implements Unbinder {
  protected T target;

  public VersionInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mMainAboutLl = finder.findRequiredViewAsType(source, R.id.main_about_ll, "field 'mMainAboutLl'", LinearLayout.class);
    target.mVersionCodeTv = finder.findRequiredViewAsType(source, R.id.about_app_version_tv, "field 'mVersionCodeTv'", TextView.class);
    target.mNewVersionRl = finder.findRequiredViewAsType(source, R.id.new_version_rl, "field 'mNewVersionRl'", RelativeLayout.class);
    target.mGradeRl = finder.findRequiredViewAsType(source, R.id.plz_grade_rl, "field 'mGradeRl'", RelativeLayout.class);
    target.mRedDotIv = finder.findRequiredViewAsType(source, R.id.new_version_remind_circle_iv, "field 'mRedDotIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mMainAboutLl = null;
    target.mVersionCodeTv = null;
    target.mNewVersionRl = null;
    target.mGradeRl = null;
    target.mRedDotIv = null;

    this.target = null;
  }
}
