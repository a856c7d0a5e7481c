/*
 * Request URL used by TaboolaNews when it builds a recommendations request.
 */
package com.ralsalia.news.Constant;

public class TaboolaConstant {

    /**
     * 用于topnews的获取数据的url
     */
    public static final String TABOOLA_FETCHING_URL = "http://example.com";
}
