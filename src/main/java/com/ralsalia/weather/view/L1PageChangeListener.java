/*
 * Leaves every ViewPager page callback to subclasses; initialPage defaults to 1.
 */
package com.ralsalia.weather.view;

import android.support.v4.view.ViewPager;

public abstract class L1PageChangeListener implements ViewPager.OnPageChangeListener {
    int initialPage = 1;

}
