/*
 * Declares the Retrofit endpoints; both return the raw response body as an Observable for the
 * caller to parse.
 */
package com.ralsalia.weather.retrofitInternet;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiConnectService {

    @GET
    Observable<ResponseBody> getCurrentWeather(@Url String url);

    @GET("currentconditions/v1/{localKey}")
    Observable<ResponseBody> getWeatherTest(@Path("localKey") String localKey,
                                                   @Query("apikey") String apikey,
                                                   @Query("details") boolean details,
                                                   @Query("language") String language
                                                   );

}
