/*
 * Loads the saved cities and each city's weather from local storage on an RxJava IO thread, then
 * hands the result to a callback on the Android main thread. Cities whose weather cannot be
 * restored are removed from storage before delivery. A set with no cities is reported through
 * onLoadFailed. One instance is created eagerly and keeps the application context for every load.
 */
package com.ralsalia.weather.data.repository;

import android.content.Context;

import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.WeatherSet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LocalWeatherDataSource implements WeatherDataSource {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final LocalWeatherDataSource instance = new LocalWeatherDataSource();
    private Context context;

    private LocalWeatherDataSource() {
        context = WeatherApplication.getContext();
    }

    public static LocalWeatherDataSource getInstance() {
        return instance;
    }

    public void loadWeathers(@NonNull final WeatherDataSource.GetWeathersCallBack callBack) {
        // The body of subscribe runs on Schedulers.io() and the observer callbacks run on the main
        // thread, so a callback may update views.
        Observable.create(new ObservableOnSubscribe<WeatherSet>() {
            @Override
            public void subscribe(ObservableEmitter<WeatherSet> emitter) throws Exception {
                WeatherSet weathers = new WeatherSet();
                boolean hasCity = weathers.restoreCity(context);
                // A failed city restore or an empty set reports the message "local data is empty".
                if ( !hasCity || weathers.getSize() == 0) {
                    emitter.onError(new Throwable("local data is empty"));
                }
                for (int i = 0; i < weathers.getSize(); i++) {
                    // drop cities whose weather cannot be restored
                    if (!weathers.restoreWeather(context, i) || weathers.getWeather(i) == null) {
                        // Decrementing i re-checks the same index, which now holds the next entry.
                        // With three entries where entry 1 fails, the loop visits 0, then 1, then
                        // the former entry 2 at index 1.
                        weathers.removeWeather(context, i--);
                    }
                }
                emitter.onNext(weathers);
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
            // Kept so that both terminal callbacks can dispose the subscription.
            private Disposable disposable;
            @Override
            public void onNext(Object weathers) {
                deliverWeathers((WeatherSet) weathers);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            public void deliverWeathers(WeatherSet weathers) {
                callBack.onWeathersLoaded(weathers);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onLoadFailed(e.getMessage());
                disposeSubscription(disposable);
            }

            @Override
            public void onComplete() {
                disposeSubscription(disposable);
            }
        });
    }

    /**
     * Does nothing for a null or already disposed handle, so a second call has no effect.
     */
    public void disposeSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
