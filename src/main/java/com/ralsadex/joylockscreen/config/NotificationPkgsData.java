package com.ralsadex.joylockscreen.config;

import java.util.List;

/**
 * Package lists for the lock screen notifications, and the sensitive country codes.
 */
public class NotificationPkgsData {
    public List<String> whitelist;
    public List<String> blacklist;
    public List<String> pushlist;
    public List<String> sensitivelist;
}
