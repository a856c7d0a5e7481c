/*
 * Sends GET requests for cloud data through the app's shared Volley queue and unwraps each
 * response with formatResultData, which parses the envelope, checks its status, decrypts and trims
 * the data field. request then converts the payload to an entity class with Gson and reports
 * through a DefauleCloudsCallback. getCloudsData instead hands the raw string to a
 * VolleyResponseListener, and only when a network is available. Both rely on the context, URL
 * builder and Gson set up in the constructor. Failures reach callers as ERROR_CLOUDS_DATA_CODE or
 * as the Volley error.
 */
package com.ralsalia.weather.internet.clouds;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.resp.TclCloudsResult;
import com.ralsalia.weather.data.NetworkStatus;
import com.ralsalia.weather.internet.TclCloudsUrlBuilder;
import com.ralsalia.weather.internet.VolleyResponseListener;
import com.ralsalia.weather.util.EncryptCompressUtils;
import com.ralsalia.weather.util.LogUtils;

public class BaseCloudsRequest {

    /**
     * Serves both as the failure value of formatResultData and as the message passed to onFail, so
     * a decrypted payload that is exactly "4444" would also be treated as a failure.
     */
    protected static final String ERROR_CLOUDS_DATA_CODE = "4444";
    private static final String QIXI = "CloudsReq";

    protected Context mContext;
    protected Gson gson;
    protected TclCloudsUrlBuilder mUrlBuilder;

    /**
     * The fields are filled only when the application instance exists; otherwise they stay null,
     * so the application must be running before any request or parse.
     */
    public BaseCloudsRequest(){
        if (WeatherApplication.getInstance() != null) {
            mContext = WeatherApplication.getInstance().getContext();
            mUrlBuilder = TclCloudsUrlBuilder.getInstance();
            if (gson == null) {
                gson = new Gson();
            }
        }
    }

    /**
     * Fetches the URL with GET, unwraps it with formatResultData and converts the payload to
     * entityClass; onFail receives either the sentinel or the text of the Volley error.
     */
    protected void request(String url, final DefauleCloudsCallback<Object> callback, final Class entityClass) {
        StringRequest request = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 final String responseData =formatResultData(response);
                if (responseData.equals(ERROR_CLOUDS_DATA_CODE)) {
                    callback.onFail(ERROR_CLOUDS_DATA_CODE);
                } else {
                    try {
                        // Any Gson failure is caught below and reported as the sentinel, and so is
                        // an exception thrown by onSuccess itself. A non-zero status gives an
                        // empty string, which is not the sentinel, so that case reaches this parse
                        // rather than the failure branch.
                        Object object = gson.fromJson(responseData, entityClass);
                        callback.onSuccess(object);
                    } catch (Exception e) {
                        LogUtils.e(QIXI, "云端数据获取失败");
                        callback.onFail(ERROR_CLOUDS_DATA_CODE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(error.toString());
            }
        });
        // Keeps the response out of Volley's cache, so each call goes to the network.
        request.setShouldCache(false);
        // A 10,000 ms timeout with zero retries means a single attempt, so the backoff multiplier
        // never comes into play.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WeatherApplication.getInstance().getRequestQueue().add(request);
    }

    protected void getCloudsData(String url,final  VolleyResponseListener<String> responseListener){
        // Without a network nothing is queued and the listener is never called, so callers must
        // not wait on it in that case.
        if (NetworkStatus.isNetworkAvailable(mContext)) {
            StringRequest request = new StringRequest(url,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    final String responseData =formatResultData(response);
                    // Passes the decrypted, trimmed JSON string on without conversion; the empty
                    // string from a non-zero status also counts as success here.
                    if (!responseData.equals(ERROR_CLOUDS_DATA_CODE)) {
                        responseListener.successResponse(responseData);
                    } else {
                        // Wraps the sentinel in a VolleyError so that both failure paths reach the
                        // listener with the same type.
                        responseListener.errorReponse(new VolleyError(ERROR_CLOUDS_DATA_CODE));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseListener.errorReponse(error);
                }
            });
            request.setShouldCache(false);
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            WeatherApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Parses the envelope. With status 0 it decrypts the data field and cuts everything after the
     * last closing brace, so "{...}xx" becomes "{...}". A decrypt exception or missing data yields
     * the sentinel; a non-zero status yields an empty string.
     */
    protected String formatResultData(String responseData) {
        TclCloudsResult  result = null;
        try {
            // A body that Gson cannot read as the envelope logs the raw response and returns the
            // sentinel.
            result = gson.fromJson(responseData, TclCloudsResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Weather", "Platform clouds result data = " + responseData);
            return ERROR_CLOUDS_DATA_CODE;
        }
        if (result == null) {
            return ERROR_CLOUDS_DATA_CODE;
        }
        if (result.getStatus() == 0) {
            try {
                String temp = EncryptCompressUtils.decryptUncompress(result.getData(),"CLOUDS_DATA_KEY_PLACEHOLDER");
                if (result.getData() == null) {
                    return ERROR_CLOUDS_DATA_CODE;
                }
                // With no closing brace, lastIndexOf gives -1, so the cut is substring(0, 0) and
                // the result is an empty string.
                return temp.substring(0, temp.lastIndexOf("}")+1);
            } catch (Exception e) {
                e.printStackTrace();
                return ERROR_CLOUDS_DATA_CODE;
            }
        }
        return "";
    }

}
