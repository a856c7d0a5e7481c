package com.ralsadex.joylockscreen.http;

/**
 * Lock screen HTTP results.
 */
public class HttpManager {

    public interface ResultCallback {
        void onSuccess(Object info);

        void onFail(int failCode, Throwable throwable);
    }
}
