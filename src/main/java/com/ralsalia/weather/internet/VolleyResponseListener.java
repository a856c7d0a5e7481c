/*
 * Receives either a Volley request's parsed result or its error.
 */
package com.ralsalia.weather.internet;

import com.android.volley.VolleyError;

public interface VolleyResponseListener<T> {
    void successResponse(T response);
    void errorReponse(VolleyError error);
}
