package com.zalvilor.android.adsdk.ads.entity;

/**
 * An image of a native ad: its url and size in pixels.
 */
public class Image {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
