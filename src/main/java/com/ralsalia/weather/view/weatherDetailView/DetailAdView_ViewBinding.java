/*
 * Binds DetailAdView's ad container by id, failing when it is missing or not a FrameLayout, and
 * clears it on unbind.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailAdView_ViewBinding<T extends DetailAdView> implements Unbinder {
    protected T target;

    public DetailAdView_ViewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.bigAdContainer = finder.findRequiredViewAsType(obj, R.id.big_ad_container, "field 'bigAdContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.bigAdContainer = null;
        this.target = null;
    }
}
