package com.ralsadex.joylockscreen.settings.pictorial;

/**
 * One pictorial category and whether it is subscribed.
 */
public class SubscribeBean {
    private String name;
    private boolean subscribed;

    public boolean isSubscribed() {
        return subscribed;
    }
}
