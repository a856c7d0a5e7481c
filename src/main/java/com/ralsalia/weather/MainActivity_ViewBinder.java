/*
 * Creates the MainActivity_ViewBinding that looks up the activity's views from source; the
 * returned Unbinder later clears them.
 */
package com.ralsalia.weather;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 该注解为ButterKnife框架生成，无需处理！！！
 */
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
	@Override
	public Unbinder bind(Finder finder, MainActivity target, Object source) {
		return new MainActivity_ViewBinding<>(target, finder, source);
	}
}
