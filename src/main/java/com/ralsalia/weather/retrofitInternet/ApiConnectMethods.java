/*
 * Runs Retrofit observables off the main thread and delivers their results on it.
 * subscribeCurrentWeather fetches the response for a full URL, parses its body as a JSON array and
 * hands the array to the caller's observer through subscribe2.
 */
package com.ralsalia.weather.retrofitInternet;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class ApiConnectMethods {

    // 在IO线程请求，在主线程回调
    public static void subscribe2(Observable observable, Observer observer){
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * keyCode is passed on as the full request URL; the body reaches the observer as a JSON array.
     */
    public static void subscribeCurrentWeather(Observer<JSONArray> observer, String keyCode){
        Observable observable = ApiConnectStrategy.getInstance().getCurrentWeather(keyCode)
                .map(new Function<ResponseBody, JSONArray>() {
                    @Override
                    public JSONArray apply(ResponseBody body) throws Exception {
                        // body.string() reads the whole body; if the body is not a JSON array, the
                        // JSONException reaches the observer's onError.
                        return new JSONArray(body.string());
                    }
                });
        subscribe2(observable,observer);
    }
}
