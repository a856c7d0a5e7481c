/*
 * Holds settings for a content feed widget: six section names in the same order as
 * StatisticData.newsCategoryLabels, plus title, feed name, item type and network id. The fields
 * are non-final and can be reassigned at runtime.
 */
package com.ralsalia.weather.constants;

public class TaboolaConstants {
    public static String[] sections = {"Recommend", "Entertainment", "Sports", "Politics", "Lifestyle", "Business"};
    public static String widgetTitle = "Editorial Thumbnails";
    public static String feedName = "thumbs-feed-s";
    public static String itemType = "article";
    public static String networkId = "YOUR_TABOOLA_NETWORK_ID";
}
