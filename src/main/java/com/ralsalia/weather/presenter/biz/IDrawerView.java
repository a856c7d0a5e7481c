/*
 * Declares a single refresh callback for a drawer view.
 */
package com.ralsalia.weather.presenter.biz;

public interface IDrawerView {
    void refresh();
}
