package com.net.core.service.connect;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the net.core network library's request client: posts form parameters with OkHttp
 * and hands the answer's body to the Callback. A status other than 2xx is a failure.
 */
public class ServiceConnectInstance {

    private static ServiceConnectInstance instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ServiceConnectInstance getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceConnectInstance();
        }
        return instance;
    }

    public void fetchValueWithURL(final Callback callback, String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, body.string());
                    } else {
                        callback.onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            }
        });
    }
}
