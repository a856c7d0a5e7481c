package com.ralsadex.joylockscreen.common.eventbus;

/**
 * Receives the events of the type it was registered for.
 */
public interface Subscriber<T> {
    void onEvent(T event);
}
