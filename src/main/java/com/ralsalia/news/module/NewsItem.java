/*
 * Holds one news entry's title, thumbnail URL and link URL. Its setters return this so TaboolaNews
 * can build and fill an item in one expression; toString reports only the data field.
 */
package com.ralsalia.news.module;

import android.support.annotation.NonNull;

public class NewsItem {
    private String data;
    private String thumbnailUrl;
    private String url;
    private String title;

    public String getTitle() {
        return title;
    }

    public NewsItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public NewsItem setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public NewsItem setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The text contains only the data field, not the title or URLs.
     */
    @NonNull
    @Override
    public String toString() {
        return "data = " + data;
    }
}
