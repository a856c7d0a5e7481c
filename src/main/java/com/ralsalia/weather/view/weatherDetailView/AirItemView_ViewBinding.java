/*
 * Binds AirItemView's three annotated fields to the views found by id and clears them again on
 * unbind. findRequiredViewAsType fails at bind time when a view is missing or has the wrong type.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class AirItemView_ViewBinding<T extends AirItemView> implements Unbinder {
    protected T target;

    public AirItemView_ViewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.tvColor = finder.findRequiredViewAsType(obj, R.id.tv_color, "field 'tvColor'", TextView.class);
        t.tvAirValue = finder.findRequiredViewAsType(obj, R.id.tv_air_value, "field 'tvAirValue'", TextView.class);
        t.mWholeView = finder.findRequiredViewAsType(obj, R.id.air_item_cl, "field 'mWholeView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // An instance can be unbound only once; a second call finds target already null and throws
        // instead of silently succeeding.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvColor = null;
        t.tvAirValue = null;
        t.mWholeView = null;
        this.target = null;
    }
}
