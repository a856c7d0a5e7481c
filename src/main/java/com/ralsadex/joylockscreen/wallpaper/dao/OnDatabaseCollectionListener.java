package com.ralsadex.joylockscreen.wallpaper.dao;

/**
 * Result of a collected-items query, called on the database thread.
 */
public interface OnDatabaseCollectionListener extends OnDatabaseListener {
}
