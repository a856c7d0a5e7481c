/*
 * Holds a page position and a pv title for statistics, with setters that return this so both can
 * be set in one chain.
 */
package com.ralsalia.weather.ad.weatherAd;

public class StatisConfig {
    /**
     * 页面位置
     */
    private int position;
    /**
     * pv 页面标题
     */
    private String title;

    public int getPosition() {
        return position;
    }

    public StatisConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public StatisConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
