package com.ralsadex.joylockscreen.view.viewupdate;

/**
 * A view that shows the data its updater hands it.
 */
public interface IViewUpdate<T> {
    void bindData(T data);
}
