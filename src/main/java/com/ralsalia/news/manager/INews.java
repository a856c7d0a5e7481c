package com.ralsalia.news.manager;

import java.util.List;

/**
 * T is the item type handed to CallBack. CONFIG is whatever setConfig takes; TaboolaNews takes a
 * placement name.
 */
public interface INews<T, CONFIG> {

    void setConfig(CONFIG config);

    /**
     * 加载新闻
     * @param callBack 加载执行后的回调
     */
    void loadNews(CallBack<T> callBack);

    void init2();

    interface CallBack<T> {
        /**
         * 加载成功后调用
         * @param data 新闻数据
         */
        void onSuccess(List<T> data);

        /**
         * 加载失败后调用
         * @param message 失败信息
         */
        void onError(String message);
    }

}
