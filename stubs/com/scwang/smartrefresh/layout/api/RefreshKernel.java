/*
 * Stand-in for SmartRefreshLayout's RefreshKernel (not served): what a header may ask of the
 * layout that holds it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Animates the header's open height (the spinner) to endSpinner pixels. */
    RefreshKernel animSpinner(int endSpinner);
}
