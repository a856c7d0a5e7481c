package com.ralsadex.joylockscreen.view.viewchange;

/**
 * A view that follows the lock's swipe progress, from 0 (locked) to 1 (swiped away).
 */
public interface IIViewChange {
    void onSlideOffset(float offset);
}
