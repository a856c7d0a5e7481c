/*
 * A plain View with no drawing or state of its own. The two constructors that take attributes call
 * init, which is empty, and the single-argument constructor skips it.
 */
package com.ralsalia.weather.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class WeatherRefreshIcon extends View {
  public WeatherRefreshIcon(Context context) {
    super(context);
  }

  public WeatherRefreshIcon(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public WeatherRefreshIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {

  }
}
