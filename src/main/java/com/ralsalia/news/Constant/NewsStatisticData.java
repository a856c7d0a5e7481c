/*
 * Event names passed to StatisticManager when a top-news banner item is clicked on the home or
 * lock screen.
 */
package com.ralsalia.news.Constant;

public class NewsStatisticData {

    /**
     * topnews 相关
     */
    public static final String TOPNEWS_HOME_CLICK = "topnews_home_click";
    public static final String TOPNEWS_LOCKSCREEN_CLICK = "topnews_lockscreen_click";

}
