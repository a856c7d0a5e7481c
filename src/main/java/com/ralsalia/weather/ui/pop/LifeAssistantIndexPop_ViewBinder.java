/*
 * Generated ButterKnife binder; bind creates a LifeAssistantIndexPop_ViewBinding for the popup,
 * with the given source, and returns it as the Unbinder.
 */
package com.ralsalia.weather.ui.pop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class LifeAssistantIndexPop_ViewBinder implements ViewBinder<LifeAssistantIndexPop> {
  @Override public Unbinder bind(final Finder finder, final LifeAssistantIndexPop target,
      Object source) {
    return new LifeAssistantIndexPop_ViewBinding<>(target, finder, source);
  }
}
