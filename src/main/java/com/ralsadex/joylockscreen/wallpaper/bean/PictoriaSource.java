package com.ralsadex.joylockscreen.wallpaper.bean;

/**
 * A source (magazine) that pictorial items can be subscribed from.
 */
public class PictoriaSource {
    public String id;
    public String name;
}
