package com.ralsadex.joylockscreen.view.viewchange;

/**
 * Told when a swipe trip settles back at its start or reaches its end.
 */
public interface IViewChangeTripListener {
    void onStart();

    void onEnd();
}
