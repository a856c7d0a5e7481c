package com.ralsalia.weather.bean.detail;

import com.ralsalia.weather.bean.HoursForecast;

/**
 * What the life assistant card reads: the current icon, today's UV value and text, and the hourly
 * forecast.
 */
public class LifeAssistantData {
    private String icon;
    private int uvValue;
    private String uvText;
    private HoursForecast hoursForecast;

    public LifeAssistantData(String icon, int uvValue, String uvText, HoursForecast hoursForecast) {
        this.icon = icon;
        this.uvValue = uvValue;
        this.uvText = uvText;
        this.hoursForecast = hoursForecast;
    }

    public String getIcon() {
        return icon;
    }

    public int getUvValue() {
        return uvValue;
    }

    public String getUvText() {
        return uvText;
    }

    public HoursForecast getHoursForecast() {
        return hoursForecast;
    }
}
