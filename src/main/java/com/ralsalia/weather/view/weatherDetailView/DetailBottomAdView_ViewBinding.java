/*
 * Binds DetailBottomAdView's container by id, failing when it is missing or not a FrameLayout, and
 * clears it on unbind.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailBottomAdView_ViewBinding<T extends DetailBottomAdView> implements Unbinder {
    protected T target;

    public DetailBottomAdView_ViewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mContainer = finder.findRequiredViewAsType(obj, R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mContainer = null;
        this.target = null;
    }
}
