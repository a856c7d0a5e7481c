package com.ralsadex.joylockscreen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class JSONParserUtil {
    private JSONParserUtil() {
    }

    /**
     * Parses a JSON array into a list of clazz. Returns null when the text is not a JSON array.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            List<T> list = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            LogUtils.e("JSONParserUtil", "parseJsonArray " + e);
            return null;
        }
    }
}
