/*
 * Carries the hour and background drawable id that choose the detail head's weather scenes.
 */
package com.ralsalia.weather.view.weatherDetailView.head;

/*
*
config配置的默认属性，用于后面的调整天气动画
* */

public class HeadAnimConfig {
    int hour;//小时，是下午还是上午
    int background; //对调背景的样式

    public int getHour() {
        return hour;
    }

    /**
     * Returns this, so setHour and setBackground can be chained.
     */
    public HeadAnimConfig setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public int getBackground() {
        return background;
    }

    public HeadAnimConfig setBackground(int background) {
        this.background = background;
        return this;
    }
}
