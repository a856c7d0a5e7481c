package com.cyratra.android.utils;

import org.json.JSONObject;

/**
 * Stand-in for the news-recommendation SDK's JSON helper.
 */
public class JSONUtils {

    /**
     * A null value becomes JSONObject.NULL, so the key is written as null instead of left out.
     */
    public static Object toJsonValue(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
