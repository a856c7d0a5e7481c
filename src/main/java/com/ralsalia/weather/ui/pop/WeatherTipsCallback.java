/*
 * Receives a tips lookup result and shows the tips text in a forecast popup's tips view. On
 * failure it only makes that view visible. popWindow must be set before either callback runs.
 */
package com.ralsalia.weather.ui.pop;

import com.ralsalia.weather.bean.WeatherTipsBean;
import com.ralsalia.weather.internet.clouds.DefauleCloudsCallback;

 class WeatherTipsCallback
  implements DefauleCloudsCallback
{
  WeatherForcastPopWindow popWindow;

  @Override
  public void onSuccess(Object weatherTipsBean)
  {
    showTips((WeatherTipsBean)weatherTipsBean);
  }

  public void showTips(WeatherTipsBean tipsBean)
  {
    // 0 equals View.VISIBLE.
    this.popWindow.tvTips.setVisibility(0);
    this.popWindow.tvTips.setText(tipsBean.getTips());
  }

  @Override
  public void onFail(String error)
  {
    this.popWindow.tvTips.setVisibility(0);
  }
}
