/*
 * Wraps one shared Gson instance for serializing objects and for turning a JSON array string into
 * a typed list.
 */
package com.ralsalia.spacebase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static Gson gson = new Gson();

    /**
     * Rejects null or "" with a NullPointerException, parses the text as a JSON array and
     * deserializes each element into cls, so "[{},{}]" yields a list of two objects; text that is
     * not an array fails in getAsJsonArray.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> mList = new ArrayList<T>();
        if (json == null || json.equals("")) {
            throw new NullPointerException("Json转换不能为空！");
        }
        if (gson != null) {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                mList.add(gson.fromJson(elem, cls));
            }
        } else {
            mList = null;
        }
        return mList;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
