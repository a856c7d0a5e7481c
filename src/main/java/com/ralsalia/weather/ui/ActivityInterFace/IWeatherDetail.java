/*
 * Holds an enum with one constant for each detail activity kind.
 */
package com.ralsalia.weather.ui.ActivityInterFace;

public interface IWeatherDetail {
    enum DETAILACTIVITYKIND {
        AirPollenDetailActivity, DailyForecastDetailActivity, HourlyForecastDetailActivity, WarningDetailActivity;
    }
}
