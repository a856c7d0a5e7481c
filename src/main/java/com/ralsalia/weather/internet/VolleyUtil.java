/*
 * Sends GET requests through the application's shared Volley queue. The two asynchronous methods
 * wrap a listener in Volley's success and error callbacks, so each request ends in successResponse
 * or errorReponse; the synchronous method blocks on a RequestFuture instead. All three turn
 * caching off, so responses are neither read from nor written to the cache.
 */
package com.ralsalia.weather.internet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.ralsalia.weather.WeatherApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyUtil {
    public static void getJsonObjectData(String url, final VolleyResponseListener<JSONObject> responseListener) {
        // A null request body makes this a GET; with a body Volley would send a POST.
        JsonObjectRequest request = new JsonObjectRequest(url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        responseListener.successResponse(jsonObject);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.errorReponse(error);
                    }
                });

        //设置请求不保存缓存
        request.setShouldCache(false);
        WeatherApplication.getInstance().getRequestQueue().add(request);
    }

    public static void getJsonArrayData(String url, final VolleyResponseListener<JSONArray> responseListener) {
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        responseListener.successResponse(jsonArray);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.errorReponse(error);
                    }
                });

        //设置请求不保存缓存
        request.setShouldCache(false);
        WeatherApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the body of url and waits for it, so it must not run on the main thread.
     */
    public static String getStringDataSync(String url) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future serves as both the success and the error listener, so get() returns the body
        // or throws an ExecutionException wrapping the VolleyError.
        StringRequest request = new StringRequest(url, future, future);
        request.setShouldCache(false);
        WeatherApplication.getInstance().getRequestQueue().add(request);
        // get() has no timeout here, so the caller waits until the request finishes or the queue's
        // retry policy gives up.
        return future.get();
    }
}
