/*
 * Holds a feed page URL and placement id. Its setters return this, so calls can chain as DEFAULT
 * does. AdvancedConfigHelper returns DEFAULT when no feed entry exists.
 */
package com.ralsalia.cloudconfig.module;

public class TaboolaFeedConfig {

    public static TaboolaFeedConfig DEFAULT = new TaboolaFeedConfig().
            setPage_url("http://news.weather.example").
            setPlacement_id("Editorial Thumbnails");

    private String page_url;
    private String placement_id;

    public String getPage_url() {
        return page_url;
    }

    public TaboolaFeedConfig setPage_url(String page_url) {
        this.page_url = page_url;
        return this;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public TaboolaFeedConfig setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
        return this;
    }

    /**
     * The verbose log of the fetched feed list uses this text for each entry.
     */
    @Override
    public String toString() {
        return "TaboolaFeedConfig{" +
                "page_url='" + page_url + '\'' +
                ", placement_id='" + placement_id + '\'' +
                '}';
    }
}
