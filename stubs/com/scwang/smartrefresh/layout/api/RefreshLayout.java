/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (not served): the layout as its header and
 * refresh listener see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh and closes the header. */
    RefreshLayout finishRefresh();
}
