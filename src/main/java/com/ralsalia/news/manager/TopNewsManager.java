package com.ralsalia.news.manager;

import com.ralsalia.news.module.NewsItem;

public class TopNewsManager<T> implements INews<T, String> {

    /**
     * Raw, so the NewsItem lists of TaboolaNews reach a callback of the caller's item type T;
     * callers use NewsItem. The config is the placement name.
     */
    private INews newsSource = new TaboolaNews();

    @Override
    public void loadNews(CallBack<T> callBack) {
        newsSource.loadNews(callBack);
    }

    @Override
    public void setConfig(String config) {
        newsSource.setConfig(config);
    }

    @Override
    public void init2() {
        newsSource.init2();
    }
}
