/*
 * Factory that ButterKnife uses to build a DetailBottomAdView_ViewBinding for a view.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailBottomAdView_ViewBinder implements ViewBinder<DetailBottomAdView> {
    @Override
    public Unbinder bind(Finder finder, DetailBottomAdView detailBottomAdView, Object obj) {
        return new DetailBottomAdView_ViewBinding<>(detailBottomAdView, finder, obj);
    }
}
