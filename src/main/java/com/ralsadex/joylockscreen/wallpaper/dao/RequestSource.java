package com.ralsadex.joylockscreen.wallpaper.dao;

/**
 * Where the data handed to an OnDataChangeListener came from.
 */
public enum RequestSource {
    MEMORY,
    DATABASE,
    NETWORK,
    OFFSHELF
}
