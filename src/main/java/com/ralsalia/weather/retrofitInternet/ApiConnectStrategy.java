/*
 * Builds one shared Retrofit ApiConnectService on first use. It is backed by an OkHttp client with
 * a 100 MB disk cache in the app cache directory, 7676 ms read and connect timeouts, body-level
 * logging and an interceptor that serves cached data when offline. The private constructor stores
 * the service in the static field as a side effect, and getInstance reads that field after
 * double-checked locking. The application context must exist before the first call, since the
 * constructor and the cache interceptor both read it.
 */
package com.ralsalia.weather.retrofitInternet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsalia.weather.WeatherApplication;

import com.ralsalia.weather.util.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装Retrofit请求方法
 */
public class ApiConnectStrategy {

    public static String baseUrl = "http://api.test.com/";

    /**
     * volatile, so a thread that skips the lock still sees a fully built service.
     */
    public static volatile ApiConnectService apiService;

    public static ApiConnectService getInstance(){


        if (apiService == null) {
            synchronized (ApiConnectStrategy.class){
                if (apiService == null){
                    // The new instance is discarded; only the constructor's assignment to
                    // apiService matters.
                    new ApiConnectStrategy();
                }
            }
        }
        return apiService;
    }

    //添加一个日志拦截器
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.i("retrofit-log",message);
        }
    });

    /**
     * Field initializers, including interceptor and cacheInterceptor declared further down, run
     * before this body, so both are non-null here.
     */
    private ApiConnectStrategy(){

        // BODY logs the headers and full bodies of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Context context = WeatherApplication.getContext();
        File file = new File(context.getCacheDir(), "cache");
        // 1024 * 1024 * 100 = 104,857,600 bytes.
        Cache cache = new Cache(file, 1024 * 1024 * 100);
        //定制OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient
                .Builder()
                .readTimeout(7676, TimeUnit.MILLISECONDS)
                .connectTimeout(7676, TimeUnit.MILLISECONDS)
                //set cache
                .cache(cache)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rebuilds the request unchanged before passing it on.
                        Request build = chain.request()
                                .newBuilder()
                                .build();
                        return chain.proceed(build);
                    }
                })
                //添加打印拦截器
                .addInterceptor(interceptor);
        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加Rx适配器
                .build();

        //创建访问API的请求
        apiService = retrofit.create(ApiConnectService.class);
    }

    // 云端响应头拦截器，用来配置缓存策略
    private final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException  {
            Request request = chain.request();
            // Captures the caller's own Cache-Control before any rewrite; an empty string means
            // the request set none.
            String cacheControll = request.cacheControl().toString();
            if (!NetWorkUtils.isNetWorkConnected(WeatherApplication.getContext())) {
                //无网络时改写请求的缓存策略
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);

            if (NetWorkUtils.isNetWorkConnected(WeatherApplication.getContext())) {
                // With a connection, the request's Cache-Control wins; otherwise the server's
                // header is kept, or an empty one if the server sent none.
                String cacheControl = TextUtils.isEmpty(cacheControll)
                        ? originalResponse.header("Cache-Control", "") : cacheControll;
                return originalResponse.newBuilder()
                        .header("Cache-Control",cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // Offline responses may be served up to 172800 s (48 hours) stale.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=172800")
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

}
