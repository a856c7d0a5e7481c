package com.ralsadex.joylockscreen.view;

/**
 * Returns a lock screen part to its resting state.
 */
public interface IViewStateReset {
    void reset(boolean animate);
}
