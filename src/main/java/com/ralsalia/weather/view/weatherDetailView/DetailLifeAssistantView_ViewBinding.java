/*
 * Binds DetailLifeAssistantView's views by id: the constructor looks up the four tile views, casts
 * them to DetailLifeAssistantItemView, stores them in the target's fields and routes their clicks
 * to onViewClicked, then fills clLife and recycleView. Every lookup is required, so a layout
 * lacking one of these ids fails during binding. unbind reverses all of this once; a second call
 * throws.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class DetailLifeAssistantView_ViewBinding<T extends DetailLifeAssistantView> implements Unbinder {
  protected T target;

  /**
   * Raw references to the clickable views are kept apart from the target's fields so unbind can
   * still detach their listeners after those fields are nulled.
   */
  private View umbrellaView;

  private View carView;

  private View sunnyView;

  private View sportsView;

  public DetailLifeAssistantView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.detailLifeItemUmbrella, "field 'detailLifeItemUmbrella' and method 'onViewClicked'");
    target.detailLifeItemUmbrella = finder.castView(view, R.id.detailLifeItemUmbrella, "field 'detailLifeItemUmbrella'", DetailLifeAssistantItemView.class);
    umbrellaView = view;
    // The debouncing listener filters rapid repeat taps before calling onViewClicked, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.detailLifeItemCar, "field 'detailLifeItemCar' and method 'onViewClicked'");
    target.detailLifeItemCar = finder.castView(view, R.id.detailLifeItemCar, "field 'detailLifeItemCar'", DetailLifeAssistantItemView.class);
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.detailLifeItemSunny, "field 'detailLifeItemSunny' and method 'onViewClicked'");
    target.detailLifeItemSunny = finder.castView(view, R.id.detailLifeItemSunny, "field 'detailLifeItemSunny'", DetailLifeAssistantItemView.class);
    sunnyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.detailLifeItemSports, "field 'detailLifeItemSports' and method 'onViewClicked'");
    target.detailLifeItemSports = finder.castView(view, R.id.detailLifeItemSports, "field 'detailLifeItemSports'", DetailLifeAssistantItemView.class);
    sportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views need no click listener, so lookup and cast happen in one call.
    target.clLife = finder.findRequiredViewAsType(source, R.id.cl_life, "field 'clLife'", ConstraintLayout.class);
    target.recycleView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailLifeItemUmbrella = null;
    target.detailLifeItemCar = null;
    target.detailLifeItemSunny = null;
    target.detailLifeItemSports = null;
    target.clLife = null;
    target.recycleView = null;

    // Clearing the listeners drops the anonymous objects that capture target, so the views no
    // longer hold a reference to it.
    umbrellaView.setOnClickListener(null);
    umbrellaView = null;
    carView.setOnClickListener(null);
    carView = null;
    sunnyView.setOnClickListener(null);
    sunnyView = null;
    sportsView.setOnClickListener(null);
    sportsView = null;

    this.target = null;
  }
}
