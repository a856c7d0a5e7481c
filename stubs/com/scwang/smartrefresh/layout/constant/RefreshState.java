/*
 * Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh, not served): the
 * steps a pull-to-refresh goes through.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish
}
