/*
 * Factory that ButterKnife uses to build an AirItemView_ViewBinding for a view, where obj is the
 * source the finder searches.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AirItemView_ViewBinder implements ViewBinder<AirItemView> {
    @Override
    public Unbinder bind(Finder finder, AirItemView airItemView, Object obj) {
        return new AirItemView_ViewBinding<>(airItemView, finder, obj);
    }
}
