package com.net.core.service.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.net.core.unit.HttpBaseParam;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Stand-in for the net.core network library's remote config: the first getInstance fetches the
 * keys of this package from GET PLATFORM/api/v1/config/keys (answer {"status":"0","data":{key:
 * value}}) and keeps them. PLATFORM is the system property "platform.host". A key the server
 * hasn't given yet reads the app's string resource of that name, if there is one.
 */
public class ServiceRemoteConfigInstance {

    private static ServiceRemoteConfigInstance instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ServiceRemoteConfigInstance(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("net_core_remote_config", Context.MODE_PRIVATE);
    }

    public static synchronized ServiceRemoteConfigInstance getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRemoteConfigInstance(context.getApplicationContext());
            instance.fetch();
        }
        return instance;
    }

    public String getString(String key) {
        int defaultRes = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return preferences.getString(key, defaultRes == 0 ? "" : context.getString(defaultRes));
    }

    private void fetch() {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("platform.host", "https://platform.example") + "/api/v1/config/keys")
                .newBuilder().addQueryParameter("pkg", context.getPackageName());
        for (Map.Entry<String, String> param : HttpBaseParam.getHttpBaseParam(context).entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    JSONObject result = new JSONObject(body.string());
                    if ("0".equals(result.optString("status"))) {
                        JSONObject data = result.getJSONObject("data");
                        SharedPreferences.Editor editor = preferences.edit();
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            editor.putString(key, data.getString(key));
                        }
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
