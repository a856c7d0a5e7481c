package com.ralsadex.joylockscreen.http;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lock screen HTTP requests: a GET whose JSON reply is parsed into the given type, with the
 * result handed to a callback on the worker thread.
 */
public class HttpManager {
    private static final OkHttpClient client = new OkHttpClient();

    public interface ResultCallback {
        void onSuccess(Object info);

        void onFail(int failCode, Throwable throwable);
    }

    /**
     * A failed connection reports code -1, an error reply its HTTP status.
     */
    public static void get(final String url, final Class<?> type, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        callback.onFail(response.code(), null);
                        return;
                    }
                    callback.onSuccess(new Gson().fromJson(response.body().string(), type));
                } catch (IOException | RuntimeException e) {
                    callback.onFail(-1, e);
                }
            }
        }).start();
    }
}
