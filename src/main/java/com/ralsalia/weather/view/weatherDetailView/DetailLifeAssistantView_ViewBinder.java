/*
 * Gives Butter Knife a factory that creates a DetailLifeAssistantView_ViewBinding, which performs
 * the lookups and click wiring for a target.
 */
package com.ralsalia.weather.view.weatherDetailView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailLifeAssistantView_ViewBinder implements ViewBinder<DetailLifeAssistantView> {
  @Override
  public Unbinder bind(Finder finder, DetailLifeAssistantView target, Object source) {
    return new DetailLifeAssistantView_ViewBinding<>(target, finder, source);
  }
}
