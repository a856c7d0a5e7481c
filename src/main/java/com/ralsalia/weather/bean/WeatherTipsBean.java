package com.ralsalia.weather.bean;

/**
 * Weather tip reply of the clouds platform.
 */
public class WeatherTipsBean {
    private String tips;

    public String getTips() {
        return tips;
    }
}
