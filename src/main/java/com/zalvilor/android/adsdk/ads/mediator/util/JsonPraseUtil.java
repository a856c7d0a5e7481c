/*
 * Wraps org.json parsing and field access so that no JSON error reaches the caller. Each method
 * logs the failure through L.e and returns a default instead: null for objects and arrays, "" for
 * strings, 0 for ints and false for booleans. DataResolver relies on this: its parsers never catch
 * exceptions and only check for these defaults.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import com.zalvilor.android.adsdk.ads.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */

public class JsonPraseUtil {
    public static JSONObject praseJsonStr(String jsonstr) {
        JSONObject object = null;
        try {
            // Both a JSONException and a NullPointerException from parsing are logged, and null is
            // returned.
            object = new JSONObject(jsonstr);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return object;
    }

    public static JSONArray getJsonArray4Jsonobj(JSONObject jsObj, String key) {
        JSONArray array = null;
        try {
            array = jsObj.getJSONArray(key);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return array;
    }

    /**
     * Catches every Exception rather than two types. For an out-of-range index or a non-object
     * element it still just logs and returns null.
     */
    public static JSONObject getJsObj4JsonArray(JSONArray jobarray, int pisotion) {
        JSONObject obj = null;
        try {
            obj = jobarray.getJSONObject(pisotion);
        } catch (Exception e) {
            L.e(e);
        }
        return obj;
    }

    public static JSONArray praseJsonStr2Array(String sp) {
        JSONArray array = null;
        try {
            array = new JSONArray(sp);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return array;
    }

    public static String getStr4JsonObj(JSONObject obj, String key) {
        String result = "";
        try {
            // Checking has() first means a missing key returns "" without logging anything. A
            // present key whose value cannot be read as a string is logged and also gives "".
            if (obj.has(key)) {
                result = obj.getString(key);
            }
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return result;
    }

    public static int getInt4JsonObj(JSONObject obj, String key) {
        int result = 0;
        try {
            // A missing key gives 0 without logging, so callers cannot tell an absent field from
            // an explicit 0.
            if (obj.has(key)) {
                result = obj.getInt(key);
            }
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return result;
    }

    public static boolean getBoolean4JsonObj(JSONObject obj, String key) {
        boolean result = false;
        try {
            // Unlike the string and int getters, this one skips the has() check, so a missing key
            // raises a JSONException that is logged before false is returned.
            result = obj.getBoolean(key);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return result;
    }

    public static JSONObject getJsonObj4JsonArray(JSONArray jobarray, int pisotion) {
        JSONObject obj = null;
        try {
            obj = jobarray.getJSONObject(pisotion);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return obj;
    }

    public static JSONObject getJsonObj(JSONObject jobarray, String key) {
        JSONObject obj = null;
        try {
            obj = jobarray.getJSONObject(key);
        } catch (JSONException e) {
            L.e(e);
        } catch (NullPointerException e) {
            L.e(e);
        }
        return obj;
    }

    /**
     * A string that does not parse gives an empty array, never null. An element that is not an int
     * is logged and left as 0 in its slot, so the result always has the JSON array's length; for
     * example, [1,"x",3] gives {1,0,3}.
     */
    public static int[] getIntArray(String str) {
        JSONArray array = praseJsonStr2Array(str);
        int[] ints = null;
        if (array == null) {
            ints = new int[0];
        } else {
            ints = new int[array.length()];
            for (int index = 0; index < array.length(); index++) {
                try {
                    ints[index] = array.getInt(index);
                } catch (JSONException e) {
                    L.e(e);
                }
            }
        }
        return ints;
    }


}
