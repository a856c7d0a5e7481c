/*
 * Binds the views of TranslatePopActivity's layout into the activity's fields through a
 * ButterKnife Finder, and wires the got button to the activity's onViewClicked handler. The
 * constructor does every lookup at once, so the layout must already be present on the source.
 * unbind later clears the same fields and the click listener, and it may run only once per
 * binding.
 */
package com.ralsalia.weather.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class TranslatePopActivity_ViewBinding<T extends TranslatePopActivity>
		implements Unbinder {
	/**
	 * Held until unbind; null afterwards marks the binding as cleared.
	 */
	protected T target;

	/**
	 * Kept apart from target.btnGot so unbind can detach the listener from the exact view it was
	 * attached to.
	 */
	private View viewBtnGot;

	public TranslatePopActivity_ViewBinding(final T target, Finder finder,
			Object source) {
		this.target = target;

		View view;
		target.tvForcastTitle = finder.findRequiredViewAsType(source,
				R.id.tv_forcast_title, "field 'tvForcastTitle'",
				TextView.class);
		target.tvTemp = finder.findRequiredViewAsType(source, R.id.tv_temp,
				"field 'tvTemp'", TextView.class);
		target.ivForcastIcon = finder.findRequiredViewAsType(source,
				R.id.iv_forcast_icon, "field 'ivForcastIcon'", ImageView.class);
		target.tvWeatherText = finder.findRequiredViewAsType(source,
				R.id.tv_weather_text, "field 'tvWeatherText'", TextView.class);
		target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time,
				"field 'tvTime'", TextView.class);
		target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city,
				"field 'tvCity'", TextView.class);
		target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips,
				"field 'tvTips'", TextView.class);
		target.rlBackgroud = finder.findRequiredViewAsType(source,
				R.id.rl_backgroud, "field 'rlBackgroud'", RelativeLayout.class);
		// The view is looked up untyped first because it is both cast into a field and given a
		// click listener; a missing id makes the required lookup throw with this description.
		view = finder.findRequiredView(source, R.id.btn_got,
				"field 'btnGot' and method 'onViewClicked'");
		target.btnGot = finder.castView(view, R.id.btn_got,
				"field 'btnGot'", Button.class);
		viewBtnGot = view;
		// The debouncing listener suppresses rapid repeat clicks, so one tap reaches onViewClicked
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.tvTimmer = finder.findRequiredViewAsType(source,
				R.id.tv_timmer, "field 'tvTimmer'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of clearing fields again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tvForcastTitle = null;
		target.tvTemp = null;
		target.ivForcastIcon = null;
		target.tvWeatherText = null;
		target.tvTime = null;
		target.tvCity = null;
		target.tvTips = null;
		target.rlBackgroud = null;
		target.btnGot = null;
		target.tvTimmer = null;

		viewBtnGot.setOnClickListener(null);
		viewBtnGot = null;

		this.target = null;
	}
}
