package com.ralsalia.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ralsadex.joylockscreen.LockScreenFacade;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.util.IconBackgroundUtil;
import com.ralsalia.weather.util.WeatherUtil;

/**
 * The weather on the lock screen: on each weather broadcast it shows the current (first) city's
 * stored conditions in the lock's two weather views, city and temperature beside the clock, icon
 * and text in the middle. Without a stored city the lock shows no weather.
 */
public class LockWeatherWidget extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherSet weatherSet = new WeatherSet();
        if (!weatherSet.restoreCity(context) || weatherSet.isEmpty()) {
            LockScreenFacade.getInstance().updateWeatherViews(null, null);
            return;
        }
        City city = weatherSet.getCity(0);
        Current current = new Current(city.getLocationKey());
        if (!current.restore(context)) {
            LockScreenFacade.getInstance().updateWeatherViews(null, null);
            return;
        }
        Context appContext = context.getApplicationContext();
        TextView view = newText(appContext, city.getCityName() + "  " + WeatherUtil.getFormatTemp(appContext, current.getTemperature()));
        TextView viewCenter = newText(appContext, current.getWeatherText());
        viewCenter.setCompoundDrawablesWithIntrinsicBounds(0, IconBackgroundUtil.getWeatherWhiteIcon(current.getWeatherIcon()), 0, 0);
        LockScreenFacade.getInstance().updateWeatherViews(view, viewCenter);
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
