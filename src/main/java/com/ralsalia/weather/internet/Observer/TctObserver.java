package com.ralsalia.weather.internet.Observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * onNext and onError reach the listener. Completion and subscription are dropped, so the
 * listener's onComplete and onSubscribe are never called from here.
 */
public class TctObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }


    private TctObserverListener listener;

    public TctObserver(TctObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(T returnBean) {
        listener.OnSuccess(returnBean);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError();
    }

    @Override
    public void onComplete() {
    }
}
