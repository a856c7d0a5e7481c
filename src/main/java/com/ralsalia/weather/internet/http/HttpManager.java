/*
 * Makes asynchronous calls to the platform server through one lazily built singleton, which holds
 * a single Retrofit instance on an OkHttp client. Each public method creates a service proxy,
 * fills a parameter map through ParamsGenerater and passes the Call to the private request method.
 * That method unwraps PlatformResult and reports through ResultCallback on the main thread. The
 * interceptor adds JSON and keep-alive headers to every outgoing request, and PlatformParams is
 * initialised once, when the singleton is built.
 */
package com.ralsalia.weather.internet.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.mibc.bean.PlatformConfiguration;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.TclCloudsPref;
import com.ralsalia.weather.bean.UpgradeInfo;
import com.ralsalia.weather.bean.resp.PlatformResult;
import com.ralsalia.weather.constants.AppInterface;
import com.ralsalia.weather.internet.ParamsGenerater;
import com.ralsalia.weather.internet.PlatformParams;
import com.ralsalia.weather.keep.NotProguard;
import com.ralsalia.weather.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@NotProguard
public class HttpManager {
    /**
     * Used, in seconds, for both the connect timeout and the read timeout of the OkHttp client.
     */
    private static final int CONNECT_TIMEOUT = 10;
    /**
     * Passed to onFail when no usable HTTP response arrives, so it cannot clash with a real status
     * code, since those are always positive.
     */
    private final static int ERROR_CODE = -1;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built manager to other
     * threads.
     */
    private static volatile HttpManager instance = null;
    // The system property "weather.platform.base" points the platform calls at another host.
    private String baseUrl = System.getProperty("weather.platform.base", "https://platform.example");
    private Retrofit retrofit;
    private Gson gson;
    private String jsonStr;
    private String timestamp;

    private HttpManager() {
        // Built once per manager: GsonConverterFactory turns bodies into PlatformResult types, and
        // every call shares the OkHttp client with its interceptor and timeouts.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                // The callers expect their callbacks on the main thread, as Retrofit gives them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        gson = new Gson();
        // Runs once, when the singleton is first created, before any public method can build
        // parameter maps.
        PlatformParams.init(WeatherApplication.getInstance());
    }

    private OkHttpClient getHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectTimeout(CONNECT_TIMEOUT,TimeUnit.SECONDS)
                .readTimeout(CONNECT_TIMEOUT,TimeUnit.SECONDS)
                .build();

        return httpClient;
    }

    /**
     * onFail gets either an HTTP status with a null Throwable (a non-200 code, or 200 when the
     * body could not be handled) or ERROR_CODE together with the failure's exception.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onFail(int errorCode,Throwable t);
    }

    /**
     * Registered as an application interceptor, so it runs once per call and forwards a copy of
     * the request carrying the two extra headers.
     */
    public class RequestInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder builder = original.newBuilder()
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("Connection","keep-alive");
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads from each building a manager.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized(HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void getUpgradeInfo(ResultCallback<UpgradeInfo> callback) {
        // A fresh service proxy is created on every call; the upgrade parameters come from
        // ParamsGenerater.
        PlatformService platformService = retrofit.create(PlatformService.class);
        Call<PlatformResult<UpgradeInfo>> upgradeCall = platformService.getUpgradeServer(ParamsGenerater.getPlatformUpgradekeys());
        request(upgradeCall,callback);
    }

    public void getPlatFormConfig(ResultCallback<TclCloudsPref> callback) {
        PlatformService platformService = retrofit.create(PlatformService.class);
        // Every config key travels in one string joined with "|", so adding a key means appending
        // it to this string.
        Call<PlatformResult<TclCloudsPref>> platFormConfigCall = platformService.getConfigFromServer(ParamsGenerater.getPlatformConfigkeys(
                "set_tctweather_appwall_sdk_new|tctweather_welcome_staytime|tctweather_welcome_ad_duration|weather_alert_intent_b|weather_pop_pref|weather_zhike_browser_use_pop|weather_privacy_browser_show_pop|" +
                        "weather_appwall_ad_loading_time|weather_zhike_use_default_browser|weather_welcome_ad_use_local_cache|use_pop_forcast|use_pop_alert|" +
                        "news_weather_pref|weather_lockscreen_is_need_remove_same_ad|weather_welcome_ad_intersititial_use_cache|weather_tips_use_local|weather_news_ad_switch2|" +
                        "weather_news_ad_switch|weather_pop_close_time|is_tctweather_ad_in_hourly_open|weather_vip_func_open|is_tctweather_ad_in_mainactivity_up_city_open|" +
                        "is_tctweather_ad_in_welcome_open|is_tctweather_advertisement_open|weather_alert_intent_i|weather_return_from_bg_show_welcome_time|extra_ad_weight_welcome|" +
                        "extra_ad_weight_vertical|extra_ad_weight_hour|weather_share_open|weather_splash_remain_time|weather_privacy_browser_frequency|weather_splash_img_url|" +
                        "weather_update_pop_rule|weather_splash_x|weather_public_trigger1|weather_public_trigger2|weather_public_trigger3|weather_public_trigger4|" +
                        "weather_public_trigger5|weather_public_cache_number|weather_news_switch|weather_life_service|weather_public_trigger6_55min|weather_splash_ad_config|weather_gp_blacklist"));
        request(platFormConfigCall,callback);
    }

    public void getLauncherAdList(Context context,ResultCallback<String> callback,int adType) {
        LauncherService launcherService = retrofit.create(LauncherService.class);
        // @Url replaces the base URL, so this call goes to AppInterface.advertisingUrl rather than
        // the platform host.
        Call<PlatformResult<String>> launcherAdListCall = launcherService.getAdlist(AppInterface.advertisingUrl,ParamsGenerater.getLauncherAdListkeys(context, adType));
        request(launcherAdListCall,callback);
    }

    public void getAdvertisingList(Context context , ResultCallback<AdvertisingListBean> callback,String advertisingPositionInfo){
        PlatformService platformService = retrofit.create(PlatformService.class);
        Call<PlatformResult<AdvertisingListBean>> call = platformService.getAdvertisingList(ParamsGenerater.getPlatformAdvertisingListKeys(context,advertisingPositionInfo));
        request(call,callback);
    }

    public void getConfiguration(ResultCallback<PlatformConfiguration> callback,String keys){
        PlatformService configService = retrofit.create(PlatformService.class);
        Call<PlatformResult<PlatformConfiguration>> configCall = configService.getConfiguration(ParamsGenerater.getPlatformConfigurationKeys(keys));
        request(configCall,callback);
    }

    /**
     * Shared by all public methods: it enqueues the call asynchronously and hands only
     * PlatformResult's data field to the callback. The raw ResultCallback type lets this one
     * method serve every result type.
     */
    private <T> void request(Call<PlatformResult<T>> call, final ResultCallback callback) {
        call.enqueue(new Callback<PlatformResult<T>>() {
            @Override
            public void onResponse(Call<PlatformResult<T>> call, Response<PlatformResult<T>> response) {
                // Only status 200 counts as success; a 201, for example, goes to onFail(201,
                // null).
                if (response.code() == 200) {
                    try {
                        if (callback != null) {
                            // A null body, or an exception thrown by getData or by onSuccess
                            // itself, is caught and falls through to onFail(200, null), so a
                            // callback that throws receives both calls.
                            callback.onSuccess(response.body().getData());
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.e("HttpLog", "HttpManager request error = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // A null callback makes the request fire-and-forget.
                if (callback != null) {
                    callback.onFail(response.code(),null);
                }
            }
            @Override
            public void onFailure(Call<PlatformResult<T>> call , Throwable t) {
                // Network errors and bodies the converter cannot parse land here, and the error is
                // logged only when a callback is set.
                if (callback != null) {
                    callback.onFail(ERROR_CODE,t);
                    LogUtils.e("HttpLog", "HttpManager request error = " + ERROR_CODE);
                }
            }
        });
    }

}
