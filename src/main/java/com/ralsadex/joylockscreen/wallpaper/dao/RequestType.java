package com.ralsadex.joylockscreen.wallpaper.dao;

/**
 * What a request along the handler chain asks for.
 */
public enum RequestType {
    NORMAL_DATA,
    COLLECTION_DATA
}
