/*
 * Factory that ButterKnife uses to build a DetailCurrentConditionView_ViewBinding for a view.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailCurrentConditionView_ViewBinder implements ViewBinder<DetailCurrentConditionView> {
    @Override
    public Unbinder bind(Finder finder, DetailCurrentConditionView detailCurrentConditionView, Object obj) {
        return new DetailCurrentConditionView_ViewBinding<>(detailCurrentConditionView, finder, obj);
    }
}
