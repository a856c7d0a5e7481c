package com.ralsalia.news.manager;

import com.ralsalia.news.module.NewsItem;

public class TopNewsManager<C> implements INews<NewsItem, C> {

    /**
     * This is a raw type, so config goes straight to TaboolaNews. A config that is not a String
     * fails with ClassCastException.
     */
    private INews newsSource = new TaboolaNews();

    @Override
    public void loadNews(CallBack<NewsItem> callBack) {
        newsSource.loadNews(callBack);
    }

    @Override
    public void setConfig(C config) {
        newsSource.setConfig(config);
    }

    @Override
    public void init2() {
        newsSource.init2();
    }
}
