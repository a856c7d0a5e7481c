package com.ralsadex.joylockscreen.view;

/**
 * Asked by a child that keeps the current gesture for itself.
 */
public interface IDisallowIntercept {
    void disallowIntercept();
}
