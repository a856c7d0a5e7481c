package com.cyratra.android.listeners;

import com.cyratra.android.TaboolaWidget;

/**
 * Stand-in for the news-recommendation SDK's widget listener.
 */
public interface TaboolaEventListener {

    /**
     * Called on a tap on an item; return true to let the widget open url itself.
     */
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);

    void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height);
}
