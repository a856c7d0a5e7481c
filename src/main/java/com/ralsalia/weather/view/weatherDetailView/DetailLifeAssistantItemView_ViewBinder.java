/*
 * Creates the DetailLifeAssistantItemView_ViewBinding for a target; that binding finds its icon
 * and description views in the source and is returned as the Unbinder that clears them.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailLifeAssistantItemView_ViewBinder implements ViewBinder<DetailLifeAssistantItemView> {
  @Override
  public Unbinder bind(Finder finder, DetailLifeAssistantItemView target, Object source) {
    return new DetailLifeAssistantItemView_ViewBinding<>(target, finder, source);
  }
}
