/*
 * Receives a request's typed result or failure, plus completion and subscription callbacks.
 */
package com.ralsalia.weather.internet.Observer;

public interface TctObserverListener<T> {
    void OnSuccess(T result);
    void onError();
    void onComplete();
    void onSubscribe();
}
