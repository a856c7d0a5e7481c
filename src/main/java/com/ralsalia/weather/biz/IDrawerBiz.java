/*
 * Declares the drawer actions; the unit setters take true for Fahrenheit or imperial units.
 */
package com.ralsalia.weather.biz;

import android.content.Context;

public interface IDrawerBiz {
	void openCityManager(Context context);
	void setTemperatureUnit(Context context, boolean isFahrenheit);
	void setDistanceUnit(Context context , boolean isImperial);
	void toggleTimeFormat(Context context);
	void openSettings(Context context);
	void openAbout2(Context context);

}
