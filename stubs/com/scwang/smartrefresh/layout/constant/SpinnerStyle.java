/*
 * Stand-in for SmartRefreshLayout's SpinnerStyle (not served): Translate moves the content down
 * with the header; FixedFront keeps the content still and slides the header over it.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedFront
}
