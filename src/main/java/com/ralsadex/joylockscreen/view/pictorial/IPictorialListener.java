package com.ralsadex.joylockscreen.view.pictorial;

/**
 * Asked to show the pictorial view.
 */
public interface IPictorialListener {
    void showPictorial();
}
