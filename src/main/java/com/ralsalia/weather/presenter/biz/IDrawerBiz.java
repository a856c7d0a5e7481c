/*
 * Declares the side-drawer actions a presenter can trigger; DrawerBiz treats each boolean argument
 * as the current unit setting and stores its opposite.
 */
package com.ralsalia.weather.presenter.biz;

import android.content.Context;

public interface IDrawerBiz {
    void openAlarmSettings(Context context);

    void openCityManager(Context context);

    void changeTemperatureUnit(Context context, boolean uint);

    void openSettings(Context context);

    void changeWindSpeedUnit(Context context, boolean unit);

    void openAbout2(Context context);

    void openCustomize(Context context);

    void openFeedback(Context context);

    void openVersionInfo(Context context);
}
