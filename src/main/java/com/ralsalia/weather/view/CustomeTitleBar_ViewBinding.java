/*
 * Binds a CustomeTitleBar's view fields to views looked up by id in a source object through a
 * Finder, and routes clicks on nine of them to target.onViewClicked. The constructor does all the
 * lookups, casts and listener setup. unbind reverses this: it clears the target's fields, detaches
 * the listeners and drops the target, so it can run only once. The nine clickable views are also
 * held in this object's own fields, so unbind can still reach them after the target's fields are
 * nulled.
 */
package com.ralsalia.weather.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

/**
 * T is bounded by CustomeTitleBar, so one binding class can fill the same fields on any subclass
 * of it.
 */
public class CustomeTitleBar_ViewBinding<T extends CustomeTitleBar> implements Unbinder {
  /**
   * Doubles as the bound/cleared flag: it is non-null from construction until unbind sets it to
   * null.
   */
  protected T target;

  /**
   * Only views given a click listener are stored in these nine fields, so unbind can detach those
   * listeners; display-only views are written to the target and not kept here.
   */
  private View addCityView;

  private View menuView;

  private View menuNewtipView;

  private View menuToolView;

  private View deleteLocationView;

  private View refreshView;

  private View changeUnitView;

  private View changeKmMiView;

  private View settingView;

  public CustomeTitleBar_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is found and cast in two steps because the same object is needed both for the
    // target field and for attaching the listener; the description string names the field and
    // method in the error raised when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.iv_addcity, "field 'ivAddcity' and method 'onViewClicked'");
    target.ivAddcity = finder.castView(view, R.id.iv_addcity, "field 'ivAddcity'", ImageView.class);
    addCityView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so one fast
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which finds and casts in one call
    // and fails the same way if the id is missing.
    target.tvBarCity = finder.findRequiredViewAsType(source, R.id.tv_bar_city, "field 'tvBarCity'", TextView.class);
    target.llPointContainer = finder.findRequiredViewAsType(source, R.id.ll_point_container, "field 'llPointContainer'", LinearLayout.class);
    target.ivBarLocate = finder.findRequiredViewAsType(source, R.id.iv_bar_locate, "field 'ivBarLocate'", ImageView.class);
    target.rlLeft = finder.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    // castView and findRequiredViewAsType check the view against the class given, so the layout
    // must supply a RelativeLayout at iv_ads.
    target.ivAds = finder.findRequiredViewAsType(source, R.id.iv_ads, "field 'ivAds'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_menu_newtip, "field 'ivMenuNewtip' and method 'onViewClicked'");
    target.ivMenuNewtip = finder.castView(view, R.id.iv_menu_newtip, "field 'ivMenuNewtip'", ImageView.class);
    menuNewtipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_menu_tool, "field 'ivMenuTool' and method 'onViewClicked'");
    // The same class check applies here: iv_menu_tool must be a RelativeLayout in the layout, not
    // an ImageView.
    target.ivMenuTool = finder.castView(view, R.id.iv_menu_tool, "field 'ivMenuTool'", RelativeLayout.class);
    menuToolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_deletelocation, "field 'menuDeletelocation' and method 'onViewClicked'");
    target.menuDeletelocation = finder.castView(view, R.id.menu_deletelocation, "field 'menuDeletelocation'", TextView.class);
    deleteLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_refresh, "field 'menuRefresh' and method 'onViewClicked'");
    target.menuRefresh = finder.castView(view, R.id.menu_refresh, "field 'menuRefresh'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_changeunit, "field 'menuChangeunit' and method 'onViewClicked'");
    target.menuChangeunit = finder.castView(view, R.id.menu_changeunit, "field 'menuChangeunit'", TextView.class);
    changeUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_change_km_mi, "field 'menuChangeKmMi' and method 'onViewClicked'");
    target.menuChangeKmMi = finder.castView(view, R.id.menu_change_km_mi, "field 'menuChangeKmMi'", TextView.class);
    changeKmMiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_setting, "field 'menuSetting' and method 'onViewClicked'");
    target.menuSetting = finder.castView(view, R.id.menu_setting, "field 'menuSetting'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to the end of the constructor, every view is bound for display only and gets no
    // listener.
    target.textUpgrade = finder.findRequiredViewAsType(source, R.id.text_upgrade, "field 'textUpgrade'", TextView.class);
    target.ivUpgradeNewtip = finder.findRequiredViewAsType(source, R.id.iv_upgrade_newtip, "field 'ivUpgradeNewtip'", ImageView.class);
    target.menuUpgrade = finder.findRequiredViewAsType(source, R.id.menu_upgrade, "field 'menuUpgrade'", RelativeLayout.class);
    target.popupMenuLayout = finder.findRequiredViewAsType(source, R.id.popup_menu_layout, "field 'popupMenuLayout'", LinearLayout.class);
    target.flMainTitlebar = finder.findRequiredViewAsType(source, R.id.fl_main_titlebar, "field 'flMainTitlebar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the null check and all the field writes below work on one reference.
    T target = this.target;
    // A second unbind call, or one made after the target is dropped, fails here with
    // IllegalStateException instead of a NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAddcity = null;
    target.tvBarCity = null;
    target.llPointContainer = null;
    target.ivBarLocate = null;
    target.rlLeft = null;
    target.ivAds = null;
    target.ivMenu = null;
    target.ivMenuNewtip = null;
    target.ivMenuTool = null;
    target.menuDeletelocation = null;
    target.menuRefresh = null;
    target.menuChangeunit = null;
    target.menuChangeKmMi = null;
    target.menuSetting = null;
    target.textUpgrade = null;
    target.ivUpgradeNewtip = null;
    target.menuUpgrade = null;
    target.popupMenuLayout = null;
    target.flMainTitlebar = null;

    // The listeners are removed through the stored views because the target fields were just
    // nulled; each anonymous listener captures target, so clearing it stops the views from keeping
    // the title bar reachable.
    addCityView.setOnClickListener(null);
    addCityView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    menuNewtipView.setOnClickListener(null);
    menuNewtipView = null;
    menuToolView.setOnClickListener(null);
    menuToolView = null;
    deleteLocationView.setOnClickListener(null);
    deleteLocationView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    changeUnitView.setOnClickListener(null);
    changeUnitView = null;
    changeKmMiView.setOnClickListener(null);
    changeKmMiView = null;
    settingView.setOnClickListener(null);
    settingView = null;

    // Cleared last, so the guard at the top of unbind only trips once all the release steps above
    // have run.
    this.target = null;
  }
}
