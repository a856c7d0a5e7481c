/*
 * Butter Knife binder whose bind wraps the title bar, finder and source in a new
 * CustomeTitleBar_ViewBinding, returned as the Unbinder.
 */
package com.ralsalia.weather.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomeTitleBar_ViewBinder implements ViewBinder<CustomeTitleBar> {
    @Override
    public Unbinder bind(Finder finder, CustomeTitleBar target, Object source) {
        return new CustomeTitleBar_ViewBinding<>(target, finder, source);
    }
}
