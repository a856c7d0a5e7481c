package com.ralsadex.joylockscreen.wallpaper.dao;

import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;

import java.util.List;

/**
 * Result of a database query, called on the database thread.
 */
public interface OnDatabaseListener {
    void dataBaseRequestSuccess(List<PictorialData> items);

    void dataBaseRequestEmpty();
}
