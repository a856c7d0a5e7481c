/*
 * Binds DetailCurrentConditionView's eight annotated fields and its click handler. The constructor
 * looks up each view by id, failing on missing or mistyped views, and attaches a debouncing
 * listener to cl_current that calls onViewClicked. unbind sets every field to null, detaches that
 * listener, and may be called only once per instance.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;
import com.ralsalia.weather.view.SunRiseView;

public class DetailCurrentConditionView_ViewBinding<T extends DetailCurrentConditionView> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View clickedView;

    public DetailCurrentConditionView_ViewBinding(final T t, Finder finder, Object obj) {
        this.target = t;
        t.tvTitle = finder.findRequiredViewAsType(obj, R.id.tv_title, "field 'tvTitle'", TextView.class);
        t.tvStamp = finder.findRequiredViewAsType(obj, R.id.tv_stamp, "field 'tvStamp'", TextView.class);
        t.sunRiseView = finder.findRequiredViewAsType(obj, R.id.sun_rise_view, "field 'sunRiseView'", SunRiseView.class);
        t.viewGash = finder.findRequiredView(obj, R.id.view_gash, "field 'viewGash'");
        t.tvDewPoint = finder.findRequiredViewAsType(obj, R.id.tv_dew_point, "field 'tvDewPoint'", TextView.class);
        t.tvUvIndex = finder.findRequiredViewAsType(obj, R.id.tv_uv_index, "field 'tvUvIndex'", TextView.class);
        t.tvPressure = finder.findRequiredViewAsType(obj, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
        // The description names both the field and the method, so a missing cl_current reports
        // both in its error.
        View findRequiredView = finder.findRequiredView(obj, R.id.cl_current, "field 'clCurrent' and method 'onViewClicked'");
        // castView types the view that was already found instead of searching for it a second
        // time.
        t.clCurrent = finder.castView(findRequiredView, R.id.cl_current, "field 'clCurrent'", ConstraintLayout.class);
        this.clickedView = findRequiredView;
        // DebouncingOnClickListener drops rapid repeat clicks, so several quick taps reach
        // onViewClicked only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // A second unbind finds target already null and throws before touching any view.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.tvTitle = null;
        t.tvStamp = null;
        t.sunRiseView = null;
        t.viewGash = null;
        t.tvDewPoint = null;
        t.tvUvIndex = null;
        t.tvPressure = null;
        t.clCurrent = null;
        // Detaching the listener releases the captured target t, which would otherwise stay
        // reachable from the view after unbinding.
        this.clickedView.setOnClickListener(null);
        this.clickedView = null;
        this.target = null;
    }
}
