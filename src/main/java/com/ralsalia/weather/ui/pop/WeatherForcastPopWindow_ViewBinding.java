/*
 * Fills a WeatherForcastPopWindow's view fields with views found in source by resource id, and
 * sends clicks on btn_got to the target's onViewClicked. All binding happens in the constructor,
 * so the fields are set as soon as the object exists. unbind reverses this: it nulls each field
 * and detaches the listener. It may run only once, because it clears target and throws if called
 * again.
 */
package com.ralsalia.weather.ui.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralsalia.weather.R;

public class WeatherForcastPopWindow_ViewBinding<T extends WeatherForcastPopWindow> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the click listener after target.btnGot has been
   * nulled.
   */
  private View btnGotView;

  public WeatherForcastPopWindow_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvForcastTitle = finder.findRequiredViewAsType(source, R.id.tv_forcast_title, "field 'tvForcastTitle'", TextView.class);
    target.tvTemp = finder.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.ivForcastIcon = finder.findRequiredViewAsType(source, R.id.iv_forcast_icon, "field 'ivForcastIcon'", ImageView.class);
    target.tvWeatherText = finder.findRequiredViewAsType(source, R.id.tv_weather_text, "field 'tvWeatherText'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // A single lookup serves both the btnGot field and the click listener, so the view is fetched
    // uncast here and cast on the next line.
    View view = finder.findRequiredView(source, R.id.btn_got, "field 'btnGot' and method 'onViewClicked'");
    target.btnGot = finder.castView(view, R.id.btn_got, "field 'btnGot'", Button.class);
    btnGotView = view;
    // The debouncing listener drops clicks that come in quick succession before calling doClick,
    // so a burst of taps calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlBackgroud = finder.findRequiredViewAsType(source, R.id.rl_backgroud, "field 'rlBackgroud'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound, so a second call fails here instead of
    // writing to cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvForcastTitle = null;
    target.tvTemp = null;
    target.ivForcastIcon = null;
    target.tvWeatherText = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvTips = null;
    target.btnGot = null;
    target.rlBackgroud = null;

    // Removing the listener drops the anonymous class's hold on the target it captured in the
    // constructor.
    btnGotView.setOnClickListener(null);
    btnGotView = null;

    this.target = null;
  }
}
