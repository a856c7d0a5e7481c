package com.ralsalia.spacebase.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit client for the config platform. The host is the system property
 * "platform.host" when set (e.g. a server on this machine), else the platform's own host.
 */
public class HttpManager {
    private static final int TIMEOUT = 10;
    /**
     * Passed to onFail when a call fails before any HTTP status exists.
     */
    private static final int ERROR_CODE = -1;
    private static volatile HttpManager instance;
    private final Retrofit retrofit;

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFail(int errorCode, Throwable t);
    }

    private HttpManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("platform.host", "https://platform.example"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Runs the call and hands the reply's data to the callback; a non-200 status, a missing body
     * or a failed call ends in onFail.
     */
    public <T> void request(Call<PlatformResult<T>> call, final ResultCallback<T> callback) {
        call.enqueue(new Callback<PlatformResult<T>>() {
            @Override
            public void onResponse(Call<PlatformResult<T>> call, Response<PlatformResult<T>> response) {
                if (callback == null) {
                    return;
                }
                if (response.code() == 200 && response.body() != null) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onFail(response.code(), null);
                }
            }

            @Override
            public void onFailure(Call<PlatformResult<T>> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(ERROR_CODE, t);
                }
            }
        });
    }
}
