/*
 * Creates the Unbinder that assigns AlertBrowserPopActivity's annotated views and click handler,
 * given the target, a view finder and the view source.
 */
package com.ralsalia.weather.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlertBrowserPopActivity_ViewBinder implements ViewBinder<AlertBrowserPopActivity> {
	@Override public Unbinder bind(Finder finder, AlertBrowserPopActivity target, Object source) {
		return new AlertBrowserPopActivity_ViewBinding<>(target, finder, source);
	}
}
