/*
 * Connects a MainActivity to its layout. The constructor looks up each view field by id in source
 * and stores it on target, then gives twelve click targets a debouncing listener that forwards to
 * target.onViewClicked. unbind reverses both steps by nulling every field and listener. It works
 * only once, because it clears target and throws when called again. The constructor needs every
 * listed id to be present in source, since each lookup is a required one.
 */
package com.ralsalia.weather;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.news.view.NewsBannerView;
import com.ralsalia.weather.view.DoubleRefreshLayout;
import com.ralsalia.weather.view.DoubleScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * 该注解为ButterKnife框架生成，无需处理！！！
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	/**
	 * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
	 */
	protected T target;

	/**
	 * Kept so that unbind can reach the same views to remove their listeners; null once unbound.
	 */
	private View[] clickViews;

	/**
	 * target is final because each anonymous listener captures it; source is whatever root the
	 * finder searches for the ids.
	 */
	public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		// Each call finds the view by id, casts it to the given class, and reports the quoted
		// field name if the id is absent or the type is wrong.
		target.ivTipsBottom = finder.findRequiredViewAsType(source, R.id.iv_tips_bottom, "field 'ivTipsBottom'", ImageView.class);
		target.flTips = finder.findRequiredViewAsType(source, R.id.fl_tips, "field 'flTips'", FrameLayout.class);
		target.titleBar = finder.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'titleBar'", LinearLayout.class);
		target.cityView = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'cityView'", TextView.class);
		// tv_share is also listed as a click target below, so shareView is the same view that gets
		// a listener; tv_drawer_temp_unit and tv_drawer_wind_unit are shared the same way.
		target.shareView = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'shareView'", TextView.class);
		target.weatherIconView = finder.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'weatherIconView'", ImageView.class);
		target.temperatureView = finder.findRequiredViewAsType(source, R.id.tv_temperature, "field 'temperatureView'", TextView.class);
		target.conditionView = finder.findRequiredViewAsType(source, R.id.tv_condition, "field 'conditionView'", TextView.class);
		target.humidityView = finder.findRequiredViewAsType(source, R.id.tv_humidity, "field 'humidityView'", TextView.class);
		target.windView = finder.findRequiredViewAsType(source, R.id.tv_wind, "field 'windView'", TextView.class);
		target.pressureView = finder.findRequiredViewAsType(source, R.id.tv_summary_pressure, "field 'pressureView'", TextView.class);
		target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", DoubleRefreshLayout.class);
		target.newsContainer = finder.findRequiredViewAsType(source, R.id.sv_news_container, "field 'newsContainer'", DoubleScrollView.class);
		target.cityPager = finder.findRequiredViewAsType(source, R.id.vp_city, "field 'cityPager'", ViewPager.class);
		target.topNewsContainer = finder.findRequiredViewAsType(source, R.id.fl_top_news, "field 'topNewsContainer'", FrameLayout.class);
		target.topNewsView = finder.findRequiredViewAsType(source, R.id.banner_top_news, "field 'topNewsView'", NewsBannerView.class);
		target.newsLayout = finder.findRequiredViewAsType(source, R.id.ll_news, "field 'newsLayout'", LinearLayout.class);
		target.backButton = finder.findRequiredViewAsType(source, R.id.tv_news_back, "field 'backButton'", TextView.class);
		target.weatherButton = finder.findRequiredViewAsType(source, R.id.tv_news_weather, "field 'weatherButton'", TextView.class);
		target.detailButton = finder.findRequiredViewAsType(source, R.id.tv_news_detail, "field 'detailButton'", TextView.class);
		target.viewPager = finder.findRequiredViewAsType(source, R.id.vp_news, "field 'viewPager'", ViewPager.class);
		target.backgroundLayout = finder.findRequiredViewAsType(source, R.id.fl_background, "field 'backgroundLayout'", FrameLayout.class);
		target.splashContainer = finder.findRequiredViewAsType(source, R.id.fl_splash, "field 'splashContainer'", FrameLayout.class);
		target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
		target.tempUnitView = finder.findRequiredViewAsType(source, R.id.tv_drawer_temp_unit, "field 'tempUnitView'", TextView.class);
		target.windUnitView = finder.findRequiredViewAsType(source, R.id.tv_drawer_wind_unit, "field 'windUnitView'", TextView.class);
		// The title bar and drawer entries all go to onViewClicked, which tells them apart by id.
		clickViews = new View[]{
				finder.findRequiredView(source, R.id.tv_menu, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_add_city, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_city_manager, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_settings, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_customize, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_alarm, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_temp_unit, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_wind_unit, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_version_info, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_about, "method 'onViewClicked'"),
				finder.findRequiredView(source, R.id.tv_drawer_feedback, "method 'onViewClicked'")};
		// Every view gets its own listener object, but all of them call the same method.
		for (View view : clickViews) {
			// The debouncing base class lets one click through and ignores others until it
			// re-enables on the next main-thread pass, so a fast double tap calls onViewClicked
			// once.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					// p0 is the clicked view, which onViewClicked can tell apart by id.
					target.onViewClicked(p0);
				}
			});
		}
	}

	/**
	 * Drops every view reference and listener this binding set up; allowed exactly once per
	 * binding.
	 */
	@Override
	public void unbind() {
		// Read into a local because this.target is cleared at the end.
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// After this, any use of these fields by the activity gets null.
		target.ivTipsBottom = null;
		target.flTips = null;
		target.titleBar = null;
		target.cityView = null;
		target.shareView = null;
		target.weatherIconView = null;
		target.temperatureView = null;
		target.conditionView = null;
		target.humidityView = null;
		target.windView = null;
		target.pressureView = null;
		target.refreshLayout = null;
		target.newsContainer = null;
		target.cityPager = null;
		target.topNewsContainer = null;
		target.topNewsView = null;
		target.newsLayout = null;
		target.backButton = null;
		target.weatherButton = null;
		target.detailButton = null;
		target.viewPager = null;
		target.backgroundLayout = null;
		target.splashContainer = null;
		target.drawerLayout = null;
		target.tempUnitView = null;
		target.windUnitView = null;
		// Removing the listeners drops the anonymous objects that hold target, so the views no
		// longer keep the activity reachable.
		for (View view : clickViews) {
			view.setOnClickListener(null);
		}
		clickViews = null;

		// Cleared last, so a later unbind fails the check above.
		this.target = null;
	}
}
