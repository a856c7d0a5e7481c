/*
 * Declares a single callback, refreshDrawer, for the view that shows the drawer.
 */
package com.ralsalia.weather.biz;

public interface IDrawerView {
	void refreshDrawer();

}
