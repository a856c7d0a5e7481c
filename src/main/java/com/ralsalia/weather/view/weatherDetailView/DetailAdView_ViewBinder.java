/*
 * Factory that ButterKnife uses to build a DetailAdView_ViewBinding for a view.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailAdView_ViewBinder implements ViewBinder<DetailAdView> {
    @Override
    public Unbinder bind(Finder finder, DetailAdView detailAdView, Object obj) {
        return new DetailAdView_ViewBinding<>(detailAdView, finder, obj);
    }
}
